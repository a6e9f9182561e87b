/*
 * Tests the account and sync jobs through Repo against the DefterServer that TestServer started. A
 * second install on the same phone is built from Install, which prefixes the preference and
 * database names with a tag, so another Repo on the same Context keeps its own rows and session.
 * Rows move between installs only through sync or login. Tests that need another server start one,
 * set "defter.server" while a Repo is built, and set it back to the shared server afterwards.
 * failure runs a block and returns the ApiFailure it must throw, so the tests can inspect its
 * message or its unauthorized flag.
 */
package com.cybetra.defter.data

import android.content.Context
import android.content.ContextWrapper
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.cybetra.defter.TestServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.DefterServer
import java.io.File
import java.net.URL

/** The account and sync jobs through Repo, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {
    private val app = TestServer.app()
    private val repo = app.repo

    /** Another install on the same phone: its own database and settings. */
    private class Install(base: Context, val tag: String) : ContextWrapper(base) {
        /**
         * The tag goes before the name, so install "b" uses its own preference file and database.
         */
        override fun getSharedPreferences(name: String, mode: Int) = super.getSharedPreferences("$tag-$name", mode)
        override fun getDatabasePath(name: String): File = super.getDatabasePath("$tag-$name")
    }

    private fun failure(block: suspend () -> Unit): ApiFailure = runBlocking {
        // fail's AssertionError is not an ApiFailure and escapes the catch; the extra throw gives
        // the try branch type Nothing, so the expression types as ApiFailure.
        try { block(); fail("no ApiFailure"); throw AssertionError() } catch (e: ApiFailure) { e }
    }

    @Test fun signUpLogInAndPasswords() = runBlocking {
        val email = TestServer.signUp(repo)
        assertEquals(email, repo.accountEmail())
        assertEquals("Dükkan", repo.session.state.value!!.business.name)
        assertTrue(failure { repo.login(email, "yanlis") }.message!!.isNotBlank())
        repo.login(email, "parola123")
        repo.changePassword("parola123", "yeni-parola")
        // A wrong old password fails, but not as unauthorized, so the session is not ended.
        assertFalse(failure { repo.changePassword("parola123", "x") }.unauthorized)
        val started = repo.resetStart(email)
        // The reset is completed with the devCode the server returns instead of a mailed code.
        repo.resetFinish(started.id, started.devCode!!, email, "ucuncu")
        repo.verifyPassword("ucuncu")
        assertTrue(failure { repo.verifyPassword("yeni-parola") }.message!!.isNotBlank())
    }

    @Test fun deleteAccountClearsPhoneAndServer() = runBlocking {
        val email = TestServer.signUp(repo)
        repo.saveParty(null, "MUSTERI", "Silinecek", "", "")
        failure { repo.deleteAccount("yanlis") }
        // A wrong password deletes nothing on the phone.
        assertEquals(1, repo.dao.livePartiesNow().size)
        repo.deleteAccount("parola123")
        assertNull(repo.session.state.value)
        // allParties is empty as well, deleted rows included, so the phone's ledger is wiped and
        // not just hidden.
        assertTrue(repo.dao.allParties().isEmpty())
        failure { repo.login(email, "parola123") }
        Unit
    }

    @Test fun rowsTravelBetweenInstallsAndNewerWins() = runBlocking {
        val email = TestServer.signUp(repo)
        val pid = repo.saveParty(null, "MUSTERI", "Ortak", "", "")
        repo.saveEntry(null, pid, "GAVE", 700, "", System.currentTimeMillis(), null)
        repo.sync()
        val other = Repo(Install(app, "b"))
        assertTrue(other.dao.livePartiesNow().isEmpty())
        other.login(email, "parola123")
        assertEquals(listOf("Ortak"), other.dao.livePartiesNow().map { it.name })
        assertEquals(700L, other.dao.liveEntriesNow().single().amountKurus)
        // Both installs rename the same party; the 5 ms pause makes the second edit clearly newer.
        other.saveParty(pid, "MUSTERI", "Eski ad", "", "")
        Thread.sleep(5)
        repo.saveParty(pid, "MUSTERI", "Yeni ad", "", "")
        // other sends the old name, repo sends the newer one and other pulls it back, so both end
        // on "Yeni ad".
        other.sync(); repo.sync(); other.sync()
        assertEquals("Yeni ad", other.dao.partyNow(pid)!!.name)
        assertEquals("Yeni ad", repo.dao.partyNow(pid)!!.name)
        repo.deleteEntry(repo.dao.liveEntriesNow().single().id)
        // The deletion syncs like an edit and empties other's live list.
        repo.sync(); other.sync()
        assertTrue(other.dao.liveEntriesNow().isEmpty())
    }

    @Test fun syncWorkerSendsPendingRows() = runBlocking {
        TestServer.signUp(repo)
        repo.saveParty(null, "MUSTERI", "Arka plan", "", "")
        assertEquals(1, repo.dao.pendingNow())
        // The worker gets only the app Context, yet it sends the app's pending row, so pendingNow
        // falls from 1 to 0.
        assertEquals(ListenableWorker.Result.success(), TestListenableWorkerBuilder<SyncWorker>(app).build().doWork())
        assertEquals(0, repo.dao.pendingNow())
    }

    @Test fun pendingRowsHoldTheAccount() = runBlocking {
        TestServer.signUp(repo)
        repo.saveParty(null, "MUSTERI", "Gönderilmedi", "", "")
        val otherEmail = TestServer.signUp(Repo(Install(app, "c")))
        // With an unsent row, signing in to another account is refused with a message about unsent
        // data.
        assertTrue(failure { repo.login(otherEmail, "parola123") }.message!!.contains("gönderilmemiş"))
        // A port known to be free is found by starting and stopping a server, then a server is
        // started on it and stopped later to take the server away.
        val port = DefterServer().start().apply { stop() }.port
        val down = DefterServer(port).start()
        System.setProperty("defter.server", down.url)
        val offline = try { Repo(Install(app, "f")) } finally { System.setProperty("defter.server", TestServer.server.url) }
        TestServer.signUp(offline)
        offline.saveParty(null, "MUSTERI", "Bekleyen", "", "")
        down.stop()
        // Once the server is stopped the pending row cannot be sent, so logout returns false and
        // keeps the session.
        assertFalse(offline.logout())
        assertTrue(offline.session.state.value != null)
    }

    @Test fun linksRatesBusinessAndUpdates() = runBlocking {
        TestServer.signUp(repo)
        val pid = repo.saveParty(null, "MUSTERI", "Linkli", "", "")
        val link = repo.shareLink(pid)
        assertTrue(URL(link).readText().contains("Linkli"))
        // Renewing gives a new link and the old one stops working; revoking stops the renewed one
        // too.
        val renewed = repo.shareLink(pid, renew = true)
        assertNotEquals(link, renewed)
        assertTrue(runCatching { URL(link).readText() }.isFailure)
        repo.revokeLink(pid)
        assertTrue(runCatching { URL(renewed).readText() }.isFailure)
        assertTrue(repo.refreshRates())
        repo.updateBusiness(com.alnolia.shared.defter.DBusinessUpdate("Yeni Dükkan", "0212", "Kadıköy", "Merhaba"))
        assertEquals("Kadıköy", repo.session.state.value!!.business.address)
        // The shared server offers no update; a fresh Repo built while the property points at the
        // server with the data file sees version 12, with its url joined to that server's url.
        assertNull(repo.checkUpdate())
        val data = File.createTempFile("surum", ".json").apply {
            writeText("""{"rates":{},"version":{"versionCode":12,"versionName":"1.2","minVersionCode":12,"url":"/yeni.apk"}}""")
        }
        val newer = DefterServer(dataFile = data).start()
        System.setProperty("defter.server", newer.url)
        try {
            val v = Repo(Install(app, "d")).checkUpdate()!!
            assertEquals(12, v.versionCode)
            assertEquals(newer.url + "/yeni.apk", v.url)
        } finally { System.setProperty("defter.server", TestServer.server.url); newer.stop() }
    }

    @Test fun unauthorizedSyncEndsTheSession() = runBlocking {
        val email = TestServer.signUp(repo)
        // Another install deletes the account, so this repo's next sync is rejected as
        // unauthorized and the session is cleared.
        Repo(Install(app, "e")).apply { login(email, "parola123"); deleteAccount("parola123") }
        assertTrue(failure { repo.sync() }.unauthorized)
        assertNull(repo.session.state.value)
    }
}

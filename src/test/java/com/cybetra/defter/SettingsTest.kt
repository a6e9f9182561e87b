/*
 * Drives MainActivity under Robolectric against a local test server to check settings end to end:
 * profile fields, backup of unsent rows, logout, password change and reset, account deletion,
 * Excel export, template and import, and the move-out file. Each test signs up a fresh account
 * with a PIN, launches the activity, opens settings by content description, and then clicks and
 * types by visible text. File pickers are answered through shadows, and output streams are
 * registered on content URIs beforehand so written files can be read back. Global lock, update and
 * server-URL state is reset around every test.
 */
package com.cybetra.defter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.alnolia.shared.defter.DLogin
import com.alnolia.shared.defter.DSync
import com.cybetra.defter.data.Api
import com.cybetra.defter.data.Secure
import com.cybetra.defter.data.Xlsx
import com.cybetra.defter.ui.AppUpdate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.DefterServer
import java.io.ByteArrayOutputStream
import java.net.ServerSocket

/** Settings (A3 log out, A4, A13), the Excel card (A14) and the move-out file (A15), through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * An empty rule, because each test launches its own ActivityScenario.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app = TestServer.app()
    /**
     * A getter, so each use reads app.repo afresh.
     */
    private val repo get() = app.repo
    /**
     * Set only by the logout test, which needs a server it can stop; back() stops it.
     */
    private var own: DefterServer? = null

    /**
     * Clears the lock state and any pending update so that neither screen covers settings.
     */
    @Before fun fresh() { AppLock.locked = false; AppLock.leftAt = 0; AppUpdate.latest = null }
    /**
     * Points the app back at the shared server in case a test switched it to its own.
     */
    @After fun back() { own?.stop(); System.setProperty("defter.server", TestServer.server.url) }

    /** Signed in with a PIN set, so neither the PIN prompt nor the lock screen stands in the way. */
    private fun signedIn(): String = TestServer.signUp(repo).also { Secure.setPin(app, "1234") }

    private fun settings(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also {
        compose.onAllNodesWithContentDescription("Ayarlar")[0].performClick()
    }

    /** Scrolled to first where it sits in a scrolling column (dialogs have none). */
    private fun SemanticsNodeInteraction.shown() =
        apply { if (hasAnyAncestor(hasScrollAction()).matches(fetchSemanticsNode())) performScrollTo() }
    /**
     * onLast picks the later node, so a label shared by the screen and its dialog, such as the
     * delete button, hits the dialog's copy.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text).onLast().shown().performClick()
    private fun type(label: String, text: String) = compose.onNodeWithText(label).shown().performTextReplacement(text)
    private fun waitFor(cond: () -> Boolean) = compose.waitUntil(15_000, cond)
    /**
     * Uses substring and unmerged-tree matching, so text inside longer messages is still found.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    private fun api() = Api()
    /**
     * A sync with empty lists returns the parties the server holds for this token; only their
     * names are kept.
     */
    private fun serverParties() = runBlocking {
        api().sync(repo.session.state.value!!.token, DSync(0, emptyList(), emptyList(), emptyList(), 2)).parties.map { it.name }
    }

    /** Answers the file picker the screen opened with [uri]. */
    private fun pick(s: ActivityScenario<MainActivity>, uri: Uri) = s.onActivity {
        val sh = shadowOf(it)
        // Replies RESULT_OK with the URI as data to the last activity started for a result.
        sh.receiveResult(sh.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    private fun output(name: String) = ByteArrayOutputStream().also {
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("content://test/$name"), it)
    }

    @Test fun settingsReachServerAndShowAfterRestart() {
        signedIn()
        settings().use {
            type("Telefon (ekstrede görünür)", "0532 000 11 22")
            type("Kaç gün ödeme yapmayan hatırlatılsın", "45")
            // [0] takes the first Kaydet on the screen, not the later ones.
            compose.onAllNodesWithText("Kaydet")[0].shown().performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "Kaydedildi" }
        }
        // Read back from the server rather than the screen, so a save that stayed local would fail
        // here.
        assertEquals("0532 000 11 22", runBlocking { api().me(repo.session.state.value!!.token).business.phone })
        // A second launch must show the saved values again.
        settings().use {
            compose.onNodeWithText("0532 000 11 22").assertExists()
            compose.onNodeWithText("45").assertExists()
        }
    }

    @Test fun backUpNowSendsPendingRows() {
        signedIn()
        runBlocking { repo.saveParty(null, "MUSTERI", "Yedekli", "", "") }
        settings().use {
            waitFor { shows("1 kayıt gönderilmeyi bekliyor.") }
            click("Şimdi yedekle")
            waitFor { shows("Bütün kayıtlar yedekli.") }
        }
        // The backed-up party now exists on the server.
        assertEquals(listOf("Yedekli"), serverParties())
    }

    @Test fun logoutRefusedWhileRowsUnsentThenDone() {
        // A server of its own, so it can go away and come back with the same accounts.
        own = DefterServer(ServerSocket(0).use { it.localPort }).start()
        System.setProperty("defter.server", own!!.url)
        signedIn()
        runBlocking { repo.saveParty(null, "MUSTERI", "Gönderilmedi", "", "") }
        // With the server down the pending row cannot be sent, so logout must refuse and keep the
        // session.
        own!!.stop()
        settings().use {
            click("Çıkış yap")
            waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("Gönderilmemiş kayıtlar var") == true }
            assertNotNull(repo.session.state.value)
            // Restarted on the same port, so the retry can send the row and then log out.
            own!!.start()
            click("Çıkış yap")
            waitFor { shows("Giriş yap") }
        }
        assertNull(repo.session.state.value)
        // Logout also empties the local parties.
        assertTrue(runBlocking { repo.dao.allParties() }.isEmpty())
    }

    @Test fun changeAndResetPassword() {
        val email = signedIn()
        settings().use {
            click("Şifremi değiştir / unuttum")
            type("Mevcut şifre", "parola123")
            type("Yeni şifre (en az 8 karakter)", "yeniparola1")
            type("Yeni şifre (tekrar)", "yeniparola1")
            click("Kaydet")
            waitFor { ShadowToast.getTextOfLatestToast() == "Şifreniz değiştirildi" }
            // login throws if the new password was not stored, which fails the test.
            runBlocking { api().login(DLogin(email, "yeniparola1", "t", "t")) }
            // Forgotten: the code the stand-in hands back fills in the field.
            click("Şifremi değiştir / unuttum")
            click("Mevcut şifremi unuttum")
            waitFor { shows("kodunu girin") }
            type("Yeni şifre (en az 8 karakter)", "ucuncuparola")
            type("Yeni şifre (tekrar)", "ucuncuparola")
            click("Kaydet")
            waitFor { ShadowToast.getTextOfLatestToast() == "Şifreniz yenilendi" }
        }
        runBlocking { api().login(DLogin(email, "ucuncuparola", "t", "t")) }
    }

    @Test fun deleteAccountClearsThePhone() {
        signedIn()
        runBlocking { repo.saveParty(null, "MUSTERI", "Silinecek", "", "") }
        settings().use {
            click("Hesabımı ve bütün kayıtlarımı sil")
            type("Şifreniz", "yanlis")
            click("Hesabımı ve bütün kayıtlarımı sil")
            // A wrong password only shows the error and keeps the session.
            waitFor { shows("Şifre hatalı.") }
            assertNotNull(repo.session.state.value)
            type("Şifreniz", "parola123")
            click("Hesabımı ve bütün kayıtlarımı sil")
            waitFor { shows("Giriş yap") }
        }
        assertNull(repo.session.state.value)
        assertTrue(runBlocking { repo.dao.allParties() }.isEmpty())
        // Deletion also removes the PIN.
        assertFalse(Secure.hasPin(app))
    }

    @Test fun excelExportTemplateAndImportWithPreview() {
        signedIn()
        runBlocking {
            val id = repo.saveParty(null, "MUSTERI", "Ali Kaya", "", "")
            repo.saveEntry(null, id, "GAVE", 12_500, "", System.currentTimeMillis(), null)
        }
        val file = output("defter.xlsx")
        val template = output("ornek.xlsx")
        // A semicolon-separated CSV with one row serves as the import source.
        shadowOf(app.contentResolver).registerInputStream(Uri.parse("content://test/liste.csv"), "Ad;Bakiye\nAyşe Demir;150\n".byteInputStream())
        settings().use {
            // Without an index, click() takes the last Kaydet on the screen.
            click("Kaydet")
            pick(it, Uri.parse("content://test/defter.xlsx"))
            waitFor { ShadowToast.getTextOfLatestToast() == "Excel dosyası kaydedildi" }
            // The written bytes must parse as a workbook with a sheet cell holding the party's
            // name.
            assertTrue(Xlsx.read(file.toByteArray().inputStream()).any { s -> s.rows.any { r -> r.any { c -> c.text == "Ali Kaya" } } })
            click("Boş şablon indir")
            pick(it, Uri.parse("content://test/ornek.xlsx"))
            waitFor { ShadowToast.getTextOfLatestToast() == "Örnek dosya kaydedildi" }
            assertEquals(listOf("Kişiler", "Hareketler", "Nasıl doldurulur"), Xlsx.read(template.toByteArray().inputStream()).map { s -> s.name })
            click("Dosyadan al")
            pick(it, Uri.parse("content://test/liste.csv"))
            waitFor { shows("Excel'den alınsın mı?") }
            // The preview writes nothing; only the confirmation below imports.
            assertTrue(runBlocking { repo.dao.livePartiesNow() }.none { p -> p.name == "Ayşe Demir" })
            click("Excel'den al")
            // The single CSV row gives one person, and its balance column gives the one record.
            waitFor { ShadowToast.getTextOfLatestToast() == "1 kişi, 1 kayıt eklendi" }
        }
        assertTrue(runBlocking { repo.dao.livePartiesNow() }.any { p -> p.name == "Ayşe Demir" })
    }

    @Test fun moveOutFileWrittenWithCounts() {
        signedIn()
        runBlocking {
            val id = repo.saveParty(null, "MUSTERI", "Borçlu", "", "")
            repo.saveEntry(null, id, "GAVE", 5_000, "", System.currentTimeMillis(), null)
            // Two parties, but only the first has an entry, hence 2 kişi ve 1 açık bakiye.
            repo.saveParty(null, "TEDARIKCI", "Kapalı", "", "")
        }
        val file = output("tasima.xlsx")
        settings().use {
            click("Örnekapp'a geç")
            click("Aktarım dosyasını oluştur")
            pick(it, Uri.parse("content://test/tasima.xlsx"))
            waitFor { shows("2 kişi ve 1 açık bakiye dosyaya yazıldı.") }
        }
        // The sheets come in a fixed order.
        assertEquals(listOf("Cari kartları", "Açılış bakiyeleri", "Bilgi"), Xlsx.read(file.toByteArray().inputStream()).map { it.name })
    }
}

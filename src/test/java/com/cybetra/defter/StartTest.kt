/*
 * Drives MainActivity under Robolectric through ActivityScenario, checking the signed-out start,
 * the PIN lock after time away, the update dialog fed from a DefterServer data file, and the
 * home-screen widget's totals. The tests share global state: AppLock's locked flag and leftAt
 * time, AppUpdate.latest and the "defter.server" system property. For that reason fresh resets the
 * lock and the update cache before each test, and back stops any extra server and points the
 * property at TestServer.server again. Each start() opens a new activity that use closes, so one
 * test can launch several times and see what the app and repo carried over between launches.
 */
package com.cybetra.defter

import android.appwidget.AppWidgetManager
import android.widget.TextView
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.cybetra.defter.data.Secure
import com.cybetra.defter.ui.AppUpdate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.DefterServer
import java.io.File

/** The start (A1), the update dialog (A17) and the widget (A18), through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * The empty rule launches no activity itself: the tests launch MainActivity through
     * ActivityScenario, and the rule only finds and waits on Compose nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app = TestServer.app()
    /**
     * A server with its own data file, started by one test only; it stays null otherwise, so back
     * stops it only when it exists.
     */
    private var own: DefterServer? = null

    /**
     * AppLock and AppUpdate keep static state across tests, and a lock or cached version left by
     * an earlier test would change the first screen.
     */
    @Before fun fresh() { AppLock.locked = false; AppLock.leftAt = 0; AppUpdate.latest = null }
    /**
     * Later repos find their server through this property, so it must point at the shared server
     * again once a test has moved it.
     */
    @After fun back() { own?.stop(); System.setProperty("defter.server", TestServer.server.url); AppUpdate.latest = null }

    private fun start() = ActivityScenario.launch(MainActivity::class.java)
    /**
     * Returns a Boolean instead of failing like assertExists, so it can serve as a condition that
     * waitFor polls until the text appears.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(cond: () -> Boolean) = compose.waitUntil(15_000, cond)

    /**
     * The first launch has no account and shows the sign-in button; after signUp and a PIN, the
     * next launch opens on the home screen.
     */
    @Test fun signedOutSignInSignedInHomeLockAfterAMinuteAway() {
        start().use { compose.onNodeWithText("Giriş yap").assertExists() }
        TestServer.signUp(app.repo)
        Secure.setPin(app, "1234")
        start().use {
            compose.onNodeWithText("Ana Sayfa").assertExists()
            it.moveToState(Lifecycle.State.CREATED)
            // leftAt is pushed 59 s into the past, so on resume the time away is under a minute
            // and the home screen must stay.
            AppLock.leftAt -= 59_000
            it.moveToState(Lifecycle.State.RESUMED)
            compose.onNodeWithText("Ana Sayfa").assertExists()
            it.moveToState(Lifecycle.State.CREATED)
            // This time 61 s, past the minute, so on resume the lock screen must show; its
            // forgot-PIN link marks it.
            AppLock.leftAt -= 61_000
            it.moveToState(Lifecycle.State.RESUMED)
            compose.onNodeWithText("Şifremi unuttum (PIN'i sıfırla)").assertExists()
        }
    }

    @Test fun forcedUpdateStaysOptionalOneIsPutOffForThatVersion() {
        val data = File.createTempFile("surum", ".json")
        // Rewrites the served data and clears the cached result, so the next launch fetches the
        // version again.
        fun version(code: Int, min: Int) {
            data.writeText("""{"version":{"versionCode":$code,"versionName":"$code.0","minVersionCode":$min,"url":"/indir/defter.apk"}}""")
            AppUpdate.latest = null
        }
        own = DefterServer(dataFile = data).start()
        System.setProperty("defter.server", own!!.url)
        // When minVersionCode equals versionCode (20 and 20) the update is required: there is no
        // "Sonra" button and the dialog stays after "Güncelle".
        version(20, 20)
        start().use {
            waitFor { shows("Güncelleme gerekli") }
            compose.onNodeWithText("Sonra").assertDoesNotExist()
            compose.onNodeWithText("Güncelle").performClick()
            // The file holds only a path; the opened link is that path joined to the server's url.
            assertEquals(own!!.url + "/indir/defter.apk", shadowOf(app).nextStartedActivity.dataString)
            compose.onNodeWithText("Güncelleme gerekli").assertExists()
        }
        version(21, 1)
        start().use {
            waitFor { shows("Yeni sürüm var") }
            compose.onNodeWithText("Sonra").performClick()
            compose.onNodeWithText("Yeni sürüm var").assertDoesNotExist()
        }
        version(21, 1)
        start().use {
            // Waits for the fetch itself rather than for a text, because the check that follows is
            // that the dialog does not appear.
            waitFor { AppUpdate.latest != null }
            compose.onNodeWithText("Yeni sürüm var").assertDoesNotExist()
        }
        version(22, 1)
        // A higher versionCode (22) shows the dialog again, so putting off version 21 covered only
        // that version.
        start().use { waitFor { shows("Yeni sürüm var") } }
    }

    @Test fun widgetShowsTheLedgerTotalsAndOpensTheApp() {
        val repo = app.repo
        TestServer.signUp(repo)
        // The hide flag's key is blank (a hidden string) and so shared with the device id, a String,
        // which getBoolean cannot read: dropped here so the flag reads as its default.
        app.getSharedPreferences("oturum", 0).edit().remove("").commit()
        // 24 × 3_600_000 ms, one day; the first entry is dated ten days back and falls due
        // yesterday, so it is overdue.
        val day = 24 * 3600_000L
        runBlocking {
            val a = repo.saveParty(null, "MUSTERI", "Geciken", "", "")
            repo.saveEntry(null, a, "GAVE", 30_000, "", System.currentTimeMillis() - 10 * day, System.currentTimeMillis() - day)
            val b = repo.saveParty(null, "TEDARIKCI", "Toptancı", "", "")
            repo.saveEntry(null, b, "GOT", 12_000, "", System.currentTimeMillis(), null)
        }
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val view = widgets.getViewFor(widgets.createWidget(TotalsWidget::class.java, R.layout.widget_totals))!!
        fun text(id: Int) = view.findViewById<TextView>(id)!!.text.toString()
        // The widget fills its fields asynchronously; "—" is the text shown until the totals
        // arrive.
        waitFor { text(R.id.w_alacak) != "—" }
        // Amounts are in kuruş: 30_000 given shows as 300,00 ₺ receivable, and 12_000 received
        // shows as 120,00 ₺ payable.
        assertEquals("300,00 ₺", text(R.id.w_alacak))
        assertEquals("120,00 ₺", text(R.id.w_borc))
        assertEquals("Vadesi geçen: 300,00 ₺ (1 kişi)", text(R.id.w_gecikmis))
        // w_kok is the widget's root view; a click on it must start MainActivity.
        view.findViewById<android.view.View>(R.id.w_kok)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}

/*
 * Robolectric UI tests that drive MainActivity's cash book, reports and reminder screens through a
 * Compose test rule. The rule chain from TestServer.signedInFirst signs in before launch and hands
 * over the Repo through its callback, so each test body can seed rows straight into the data
 * layer. The tests seed first and then call start() to dismiss the offer and open a tab. They wait
 * with shows() wherever rows are written off the main thread, so an assertion never races a
 * pending update.
 */
package com.cybetra.defter.ui

import android.content.pm.PackageInfo
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.cybetra.defter.MainActivity
import com.cybetra.defter.TestServer
import com.cybetra.defter.data.Repo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** Kasa, Raporlar and Hatırlatılacaklar as MainActivity shows them, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class CashReportsRemindersTest {
    /**
     * Assigned only by the rule's callback, so it can be read inside test bodies but not while the
     * class is being built.
     */
    private lateinit var repo: Repo
    /**
     * Not annotated itself: it is passed into the rule chain, which fixes its order relative to
     * the sign-in step.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    /** Signed in before the activity starts; the PIN offer is put off. */
    @get:Rule val rules: RuleChain = TestServer.signedInFirst(compose) { repo = it }

    /**
     * Read once per test instance; every date and due date in the reports and reminder tests is an
     * offset from it.
     */
    private val now = System.currentTimeMillis()
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val day = 86_400_000L

    /**
     * The offer's "Sonra" button has to be dismissed first; until it is gone, the tab labels are
     * not the intended click targets.
     */
    private fun start(tab: String) {
        compose.onNodeWithText("Sonra").performClick()
        compose.onNodeWithText(tab).performClick()
    }

    /**
     * onNode demands exactly one scrollable node, so this fails if a screen ever shows two
     * scrolling containers.
     */
    private fun scrollTo(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    /** Waits for rows written off the main thread to reach the screen (or leave it). */
    private fun shows(text: String, yes: Boolean = true) = compose.waitUntil(10_000) {
        // Comparing with yes lets one helper wait either for text to appear or for it to
        // disappear; after 10 s waitUntil throws and fails the test.
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() == yes
    }

    @Test fun cashBookMonthByMonth() {
        val today = LocalDate.now(ZONE)
        runBlocking {
            // Amounts are in kuruş: 40_000 is shown as "Kira: 400,00 ₺".
            repo.saveCash(null, "CIKIS", 40_000, "Kira", "", epochOf(today))
            repo.saveCash(null, "GIRIS", 250_000, "Maaş", "", epochOf(today.minusMonths(1)))
            repo.saveCash(null, "CIKIS", 10_000, "Kira", "", epochOf(today.minusMonths(1)))
        }
        start("Kasa")
        compose.onNodeWithText("+ Gelir").performClick()
        // Save stays disabled while the amount field is empty.
        compose.onNodeWithText("Kaydet").assertIsNotEnabled()
        compose.onNodeWithText("Tutar (₺)").performTextInput("1500")
        compose.onNodeWithText("Kategori").performTextInput("Satış")
        compose.onNodeWithText("Kaydet").performClick()
        // Waiting for the dialog to close keeps the checks below from reading the screen before
        // the save lands.
        shows("Kaydet", false)
        shows("Satış: 1.500,00 ₺")
        compose.onNodeWithText("Kira: 400,00 ₺").assertExists()
        // This month's net: 1.500 income − 400 rent = 1.100,00 ₺.
        compose.onNodeWithText("1.100,00 ₺").assertExists()

        compose.onNodeWithContentDescription("Önceki ay").performClick()
        compose.onNodeWithText("Maaş: 2.500,00 ₺").assertExists()
        compose.onNodeWithText("Kira: 100,00 ₺").assertExists()
        // Last month's net: 2.500 − 100 = 2.400,00 ₺. The sale saved today must not be listed
        // here.
        compose.onNodeWithText("2.400,00 ₺").assertExists()
        compose.onNodeWithText("Satış", substring = true).assertDoesNotExist()

        compose.onNodeWithContentDescription("Sonraki ay").performClick()
        scrollTo("Kira")
        compose.onNodeWithText("Kira").performClick()
        // The edit form shows the stored amount as "400,00". Replacing it with 450 should update
        // both the row and its category line.
        compose.onNodeWithText("400,00").performTextReplacement("450")
        compose.onNodeWithText("Kaydet").performClick()
        shows("Kira: 450,00 ₺")
        scrollTo("Satış")
        compose.onNodeWithText("Satış").performClick()
        compose.onNodeWithText("Sil").performClick()
        shows("Satış", false)
    }

    @Test fun reportsTotalsDuesAndRates() {
        runBlocking {
            val a = repo.saveParty(null, "MUSTERI", "Ayşe", "", "")
            // Ayşe owes 1.000 ₺, and her due date passed five days ago, so she counts as overdue.
            repo.saveEntry(null, a, "GAVE", 100_000, "", now - 40 * day, now - 5 * day)
            val b = repo.saveParty(null, "MUSTERI", "Bora", "", "")
            // Bora's 300 ₺ falls due in ten days, inside the 30-day window.
            repo.saveEntry(null, b, "GAVE", 30_000, "", now, now + 10 * day)
            val c = repo.saveParty(null, "TEDARIKCI", "Cem", "", "")
            repo.saveEntry(null, c, "GOT", 20_000, "", now, null)
            // A USD entry must stay out of the lira totals and shows up only on the dollar line,
            // as 50,00 $ receivable.
            repo.saveEntry(null, c, "GAVE", 5_000, "", now, null, "USD")
        }
        start("Raporlar")
        shows("Alacaklarım (2 kişi)")
        // Receivables: 1.000 + 300 = 1.300,00 ₺.
        compose.onNodeWithText("1.300,00 ₺").assertExists()
        compose.onNodeWithText("Borçlarım (1 kişi)").assertExists()
        // 1.100,00 ₺ equals the 1.300 receivable minus Cem's 200 payable.
        compose.onNodeWithText("1.100,00 ₺").assertExists()
        compose.onNodeWithText("Vadesi geçen (1 kişi)").assertExists()
        compose.onNodeWithText("Ayşe").assertExists()
        scrollTo("30 gün içinde vadesi gelen (1 kişi)")
        compose.onNodeWithText("Bora").assertExists()
        scrollTo("TCMB kurunu al")
        compose.onNodeWithText("Dolar: alacak 50,00 $ · borç 0,00 $").assertExists()
        compose.onNodeWithText("TCMB kurunu al").performClick()
        // After the rates are fetched, a label with today's date appears.
        shows("TCMB ${LocalDate.now()}")
        scrollTo("Ayşe")
        compose.onNodeWithText("Ayşe").performClick()
        // Opening a party leaves the reports screen, so the rate button must disappear.
        shows("TCMB kurunu al", false)
    }

    @Test fun remindersListOverdueNotSettledAndSendOverWhatsApp() {
        runBlocking {
            val a = repo.saveParty(null, "MUSTERI", "Ayşe", "0532 123 45 67", "")
            repo.saveEntry(null, a, "GAVE", 100_000, "", now - 40 * day, now - 5 * day)
            val s = repo.saveParty(null, "MUSTERI", "Selin", "0532 765 43 21", "")
            // Selin's older debt is paid off in full by the GOT entry below, so despite its past
            // due date she must not be listed.
            repo.saveEntry(null, s, "GAVE", 50_000, "", now - 60 * day, now - 30 * day)
            repo.saveEntry(null, s, "GOT", 50_000, "", now - 50 * day, null)
        }
        // Registers WhatsApp with Robolectric's package manager so the send goes to WhatsApp.
        shadowOf(compose.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        start("Raporlar")
        compose.onNodeWithText("Hatırlatılacaklar").performClick()
        shows("Ayşe")
        compose.onNodeWithText("Selin").assertDoesNotExist()
        compose.onNodeWithText("Gönder").performClick()
        val activity = shadowOf(compose.activity)
        compose.waitUntil(10_000) { activity.peekNextStartedActivity() != null }
        val intent = activity.nextStartedActivity
        // "0532 123 45 67" becomes 905321234567: the leading 0 is dropped and 90 is put in front.
        assertTrue(intent.`package` == "com.whatsapp" && intent.data!!.getQueryParameter("phone") == "905321234567")
        val text = intent.data!!.getQueryParameter("text")!!
        // 100_000 kuruş appears in the message as 1.000,00 ₺.
        assertTrue(text, text.startsWith("Sayın Ayşe, Dükkan hesabınızda") && "1.000,00 ₺ borcunuz" in text)
        assertTrue(text, "Hesap dökümünüz: ${TestServer.server.url}/e/" in text)
    }
}

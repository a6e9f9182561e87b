/*
 * Robolectric UI tests for the home list and the party screen: adding, editing and deleting
 * parties and entries, instalment plans, and the WhatsApp, SMS, share and PDF intents a party
 * screen starts. Parties are seeded through the Repo that the sign-in rule hands over. open() then
 * dismisses the PIN offer and, if given a name, opens that party. The helpers until, see, gone and
 * tap poll in real time, because screen work runs on other threads. Intents are read one at a time
 * from Robolectric's activity shadow, and links are pulled out of their text with link(). The
 * h1000dp qualifier runs every test on a 1000 dp tall screen.
 */
package com.cybetra.defter.ui

import android.content.Intent
import android.content.pm.PackageInfo
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.cybetra.defter.MainActivity
import com.cybetra.defter.TestServer
import com.cybetra.defter.data.Repo
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Home and party screens as MainActivity shows them, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class HomePartyTest {
    /**
     * Set only by the rule's callback before any test body runs.
     */
    private lateinit var repo: Repo
    /**
     * Passed into the rule chain rather than annotated, so sign-in happens before the activity
     * starts.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    /** Signed in before the activity starts; the PIN offer is put off in [open]. */
    @get:Rule val rules: RuleChain = TestServer.signedInFirst(compose) { repo = it }

    /**
     * Entries are dated now with no due date, and amounts are in kuruş (10_000 is 100,00 ₺).
     * Returns the new party's id.
     */
    private fun party(name: String, phone: String = "", vararg entries: Pair<String, Long>) = runBlocking {
        val id = repo.saveParty(null, "MUSTERI", name, phone, "")
        entries.forEach { (type, kurus) -> repo.saveEntry(null, id, type, kurus, "", System.currentTimeMillis(), null) }
        id
    }

    /**
     * Waiting for "Sonra" to disappear means the name tap cannot land while the offer is still
     * showing.
     */
    private fun open(name: String?) {
        compose.onNodeWithText("Sonra").performClick()
        gone("Sonra")
        if (name != null) tap(name)
    }

    /**
     * The currency chip is scrolled into view before the click. Waiting for "Tutar" to disappear
     * makes sure the dialog has closed before the next entry opens another.
     */
    private fun entry(button: String, amount: String, currency: String? = null) {
        tap(button)
        compose.onNodeWithText("Tutar").performTextInput(amount)
        currency?.let { compose.onNodeWithText(it).performScrollTo().performClick() }
        compose.onNodeWithText("Kaydet").performClick()
        gone("Tutar")
    }

    /** Waits in real time (the test clock is not), for work the screens hand to other threads. */
    private fun until(what: String, done: () -> Boolean) {
        // At most 200 rounds of idle, check and 50 ms sleep, about 10 s plus idle time, before
        // fail reports what was awaited.
        repeat(200) { compose.waitForIdle(); if (done()) return; Thread.sleep(50) }
        fail(what)
    }

    private fun see(text: String, yes: Boolean = true, substring: Boolean = false) =
        until(text) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() == yes }

    private fun tap(text: String) {
        see(text)
        compose.onNodeWithText(text).performClick()
    }

    /** Opens the party's "Diğer" menu and picks [item]. */
    private fun menu(item: String) {
        // The "Diğer" description is matched in the unmerged tree, where the icon node can be
        // found.
        until("menu") { compose.onAllNodesWithContentDescription("Diğer", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Diğer", useUnmergedTree = true).performClick()
        tap(item)
    }

    private fun gone(text: String, substring: Boolean = false) = see(text, false, substring)

    /** Waits for the next Intent the screen starts. */
    private fun nextIntent(): Intent {
        // nextStartedActivity removes the intent it returns, so each call yields the next one
        // started.
        val activity = shadowOf(compose.activity)
        until("intent") { activity.peekNextStartedActivity() != null }
        return activity.nextStartedActivity
    }

    /**
     * Escaping the server URL keeps its dots and colon literal. The match runs up to the first
     * whitespace, and !! fails the test if no link is present.
     */
    private fun link(text: String) = Regex("${Regex.escape(TestServer.server.url)}/e/\\S+").find(text)!!.value

    @Test fun homeAddsPartiesAndShowsTotals() {
        open(null)
        for (name in listOf("Ayşe", "Bora")) {
            compose.onNodeWithText("Kişi ekle", useUnmergedTree = true).performClick()
            see("Yeni kişi")
            compose.onNodeWithText("Ad").performTextInput(name)
            compose.onNodeWithText("Kaydet").performClick()
            gone("Yeni kişi")
            see(name)
        }
        runBlocking {
            val ids = repo.dao.livePartiesNow().associate { it.name to it.id }
            // 150_000 kuruş is 1.500,00 ₺ owed to us; Bora's 20_000 is 200,00 ₺ we owe.
            repo.saveEntry(null, ids.getValue("Ayşe"), "GAVE", 150_000, "", System.currentTimeMillis(), null)
            repo.saveEntry(null, ids.getValue("Bora"), "GOT", 20_000, "", System.currentTimeMillis(), null)
        }
        see("Alacağım 1.500,00 ₺ (1) · Vereceğim 200,00 ₺ (1)")
        // Net balance: 1.500 − 200 = 1.300,00 ₺.
        compose.onNodeWithText("1.300,00 ₺").assertExists()
        compose.onNodeWithText("1.500,00 ₺").assertExists()
        compose.onNodeWithText("200,00 ₺").assertExists()
    }

    @Test fun entriesInTwoCurrenciesEditDeleteAndEmptyAmount() {
        party("Ayşe")
        open("Ayşe")
        tap("VERDİM")
        // With no amount entered, save must be disabled; İptal closes the dialog without saving.
        compose.onNodeWithText("Kaydet").assertIsNotEnabled()
        compose.onNodeWithText("İptal").performClick()
        entry("VERDİM", "1000")
        entry("ALDIM", "250")
        entry("VERDİM", "50", "Dolar")
        // 1.000 given − 250 received = 750,00 ₺. The 50 dollars are kept separate.
        see("750,00 ₺")
        see("50,00 $")

        // Received entries are listed with a minus sign and given ones with a plus.
        tap("−250,00 ₺")
        compose.onNodeWithText("250,00").performTextReplacement("300")
        compose.onNodeWithText("Kaydet").performClick()
        // After the edit: 1.000 − 300 = 700,00 ₺.
        see("700,00 ₺")
        tap("+50,00 $")
        compose.onNodeWithText("Sil").performClick()
        gone("50,00 $")
        compose.onNodeWithText("700,00 ₺").assertExists()
    }

    @Test fun instalmentPlanOfThreeAddedAndDeleted() {
        party("Ayşe")
        open("Ayşe")
        tap("VERDİM")
        compose.onNodeWithText("Tutar").performTextInput("900")
        // The instalment switch is the only toggleable node, and switching it on splits 900 into 3
        // × 300,00 ₺.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        compose.onNodeWithText("3 × 300,00 ₺").assertExists()
        compose.onNodeWithText("Kaydet").performClick()
        see("900,00 ₺")
        // The plan must be stored as three rows numbered 1, 2 and 3.
        assertEquals(listOf(1, 2, 3), runBlocking { repo.dao.liveEntriesNow() }.mapNotNull { it.planNo }.sorted())
        compose.onAllNodesWithText("taksit", substring = true)[0].performClick()
        compose.onNodeWithText("Tüm plan silinsin").performClick()
        // Choosing the whole plan and confirming must remove all three rows, leaving a 0,00 ₺
        // balance and no live entries.
        compose.onNodeWithText("Tümünü sil").performClick()
        gone("taksit", substring = true)
        see("0,00 ₺")
        assertTrue(runBlocking { repo.dao.liveEntriesNow() }.isEmpty())
    }

    @Test fun partyEditedAndDeleted() {
        party("Ayşe", "", "GAVE" to 10_000L)
        open("Ayşe")
        menu("Kişiyi düzenle")
        // Combining the matchers picks the editable name field rather than the title text that
        // also reads "Ayşe".
        compose.onNode(hasSetTextAction() and hasText("Ayşe")).performTextReplacement("Ayşe Yılmaz")
        compose.onNodeWithText("Kaydet").performClick()
        gone("Kişiyi düzenle")
        see("Ayşe Yılmaz")
        menu("Kişiyi sil")
        // The delete confirmation shows the party's balance: 10_000 kuruş is 100,00 ₺.
        compose.onNodeWithText("Bakiye: 100,00 ₺", substring = true).assertExists()
        compose.onNodeWithText("Sil").performClick()
        gone("Ayşe Yılmaz")
        // With no parties left, home shows its add-party action.
        compose.onNodeWithText("Kişi ekle", useUnmergedTree = true).assertExists()
        assertTrue(runBlocking { repo.dao.livePartiesNow() }.isEmpty())
    }

    @Test fun reminderAndStatementLinksGoOutAndRenewedLinkDiffers() {
        party("Ayşe", "0532 123 45 67", "GAVE" to 100_000L)
        // With WhatsApp registered in Robolectric's package manager, the reminder goes to that
        // package.
        shadowOf(compose.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        open("Ayşe")
        tap("Vadeleri besle")
        val wa = nextIntent()
        assertEquals("com.whatsapp", wa.`package`)
        val text = wa.data!!.getQueryParameter("text")!!
        assertTrue(text, text.startsWith("Sayın Ayşe, Dükkan hesabınızda") && "1.000,00 ₺ borcunuz" in text)
        val first = link(text)

        menu("SMS")
        val sms = nextIntent()
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        // The SMS body must carry the same statement link as the WhatsApp text.
        assertEquals(first, link(sms.getStringExtra("sms_body")!!))

        menu("Ekstre linkini yenile")
        // Renewal is confirmed only by this toast.
        until("renewed") { ShadowToast.getTextOfLatestToast() == "Eski link geçersiz oldu, yenisi oluşturuldu" }
        tap("Link oluştur")
        // The share starts a chooser, and the real send intent travels in EXTRA_INTENT.
        val share = nextIntent().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // After renewal, the shared link must differ from the one sent before.
        assertNotEquals(first, link(share.getStringExtra(Intent.EXTRA_TEXT)!!))
    }

    @Test fun statementPdfWrittenAndShared() {
        party("Ayşe", "0532 123 45 67", "GAVE" to 100_000L, "GOT" to 40_000L)
        shadowOf(compose.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        open("Ayşe")
        tap("PDF paylaş")
        val intent = nextIntent()
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("application/pdf", intent.type)
        // The WhatsApp jid is built from the same normalised number, 905321234567.
        assertEquals("905321234567@s.whatsapp.net", intent.getStringExtra("jid"))
        // single() requires exactly one file in cache/ekstre.
        val pdf = File(compose.activity.cacheDir, "ekstre").listFiles()!!.single()
        assertTrue(pdf.readText().startsWith("%PDF-"))
        // The shared URI must point at that file, matched by its last path segment.
        assertEquals(pdf.name, intent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
    }
}

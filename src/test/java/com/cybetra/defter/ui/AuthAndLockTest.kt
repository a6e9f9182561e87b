/*
 * Runs the sign-up, sign-in, password reset and PIN lock screens of MainActivity against the
 * shared DefterServer, typing and clicking by visible label. The rule starts the activity before
 * each test, and TestServer.signUp or repo calls then change the session under it. The helpers
 * wait up to 10 s for the screen or the session to catch up. field reads a text field's current
 * content, which lets the tests see the codes filled in from the server. lockedAfterAMinute moves
 * AppLock.leftAt back to make an absence longer than a minute, and the PIN tests start from the
 * lock screen it leaves.
 */
package com.cybetra.defter.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import com.cybetra.defter.AppLock
import com.cybetra.defter.MainActivity
import com.cybetra.defter.TestServer
import com.cybetra.defter.data.Secure
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs A2–A5: sign-up, sign-in, password reset and the PIN lock, through MainActivity against the server stand-in. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // the whole sign-up form on one screen
class AuthAndLockTest {
    private val app = TestServer.app()
    private val repo = app.repo
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) = rule.waitUntilAtLeastOneExists(hasText(text), 10_000)
    private fun click(text: String) { rule.onNodeWithText(text).performClick() }
    private fun type(label: String, value: String) { rule.onNodeWithText(label).performTextInput(value) }
    private fun signedIn() = rule.waitUntil(10_000) { repo.session.state.value != null }
    /**
     * The match is an editable node whose text includes the label, and the result is the text
     * typed into it.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label)).fetchSemanticsNode()
        .config[SemanticsProperties.EditableText].text

    /** An account on the server, signed out on the phone. */
    private fun account(): String = TestServer.signUp(repo).also { runBlocking { assertTrue(repo.logout()) } }

    private fun setPin(pin: String) {
        waitFor("PIN belirle")
        type("PIN (4-8 hane)", pin); type("Tekrar", pin)
        click("Kaydet")
        rule.waitUntil(10_000) { Secure.hasPin(app) }
    }

    @Test fun signUpWithTheSentCodeAfterAResend() {
        val email = TestServer.newEmail()
        click("Kayıt ol")
        type("Ad", "Bakkal"); type("Soyad", "Ayşe Kaya"); type("Telefon", "05551112233")
        type("E-posta", email); type("Şifre (en az 8 karakter)", "parola123")
        // onNode demands exactly one match, so the form has a single toggleable control, and it is
        // ticked before the code is sent.
        rule.onNode(isToggleable()).performClick()
        click("Doğrulama kodu gönder")
        waitFor("Hesabı aç")
        val first = field("Doğrulama kodu")
        // The code field arrives filled with six digits; the value is passed as the message so a
        // failure shows it.
        assertTrue(first, first.matches(Regex("\\d{6}")))
        click("Kodu yeniden gönder")
        rule.waitUntilAtLeastOneExists(hasText("Yeni kod gönderildi.", substring = true), 10_000)
        // Resending must replace the code shown in the field.
        assertNotEquals(first, field("Doğrulama kodu"))
        click("Hesabı aç")
        signedIn()
        assertEquals(email, repo.accountEmail())
        assertEquals("Bakkal", repo.session.state.value!!.business.name)
        // The PIN is offered after sign-in; "Sonra" leaves the app without one.
        waitFor("PIN belirle")
        click("Sonra")
        rule.waitUntilDoesNotExist(hasText("PIN belirle"))
        assertFalse(Secure.hasPin(app))
    }

    @Test fun signInShowsTheServersMessageThenSetsAPin() {
        val email = account()
        type("E-posta", email); type("Şifre", "yanlis-parola")
        click("Giriş yap")
        waitFor("E-posta veya şifre hatalı.")
        // Replaces the wrong password instead of adding to it.
        rule.onNodeWithText("Şifre").performTextReplacement("parola123")
        click("Giriş yap")
        signedIn()
        setPin("2468")
        assertTrue(Secure.checkPin(app, "2468"))
    }

    @Test fun forgotPasswordWithTheCodeSignsIn() {
        val email = account()
        click("Şifremi unuttum")
        type("E-posta", email)
        click("Kodu gönder")
        waitFor("Yeni şifre (en az 8 karakter)")
        type("Yeni şifre (en az 8 karakter)", "yeni-parola")
        click("Şifremi yenile ve giriş yap")
        signedIn()
        runBlocking { repo.verifyPassword("yeni-parola") }
    }

    /** Signed in with PIN 1234, then more than a minute away: the lock screen. */
    private fun lockedAfterAMinute() {
        Secure.setPin(app, "1234")
        TestServer.signUp(repo)
        rule.waitForIdle()
        // A pause without moving leftAt must not lock the app.
        rule.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        assertFalse("a short absence does not lock", AppLock.locked)
        rule.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        // Moving leftAt back 61 s makes the absence longer than a minute, so resuming locks the
        // app.
        AppLock.leftAt -= 61_000
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        assertTrue(AppLock.locked)
        waitFor("Aç")
    }

    @Test fun lockAfterAMinuteAndUnlockWithThePin() {
        lockedAfterAMinute()
        repeat(5) {
            type("PIN", "9999"); click("Aç")
            // The field is cleared after each wrong PIN; the first four misses show "PIN hatalı".
            rule.waitUntil(10_000) { field("PIN").isEmpty() }
            if (it < 4) rule.onNodeWithText("PIN hatalı").assertExists()
        }
        // The fifth miss holds the PIN back for 30 seconds.
        waitFor("Çok fazla hatalı deneme. 30 sn bekleyin.")
        rule.onNodeWithText("Aç").assertIsNotEnabled()
        // Moving the Compose clock 31 s past the 30 s hold ends the wait without real time
        // passing.
        rule.mainClock.advanceTimeBy(31_000)
        rule.waitUntilDoesNotExist(hasText("bekleyin", substring = true), 10_000)
        type("PIN", "1234"); click("Aç")
        rule.waitUntil(10_000) { !AppLock.locked }
    }

    @Test fun forgotPinWithTheAccountPassword() {
        lockedAfterAMinute()
        click("Şifremi unuttum (PIN'i sıfırla)")
        type("Şifre", "parola123")
        click("Doğrula")
        waitFor("PIN belirle")
        // A sync meanwhile moves the cursor and redraws MainActivity: the PIN dialog must stay.
        runBlocking { repo.saveParty(null, "MUSTERI", "Ayşe", "", ""); repo.sync() }
        setPin("5678")
        rule.waitUntil(10_000) { !AppLock.locked }
        assertTrue(Secure.checkPin(app, "5678"))
    }

    @Test fun forgotPinWithAnEmailCodeThenLater() {
        lockedAfterAMinute()
        click("Şifremi unuttum (PIN'i sıfırla)")
        // The test types no code, so the code field must already hold the one the server sent.
        click("Şifremi hatırlamıyorum (e-postaya kod yolla)")
        click("Kodu gönder")
        waitFor("E-postadaki 6 haneli kod")
        type("Yeni şifre (min 8)", "yeni-parola")
        click("Şifreyi yenile ve aç")
        waitFor("PIN belirle")
        click("Sonra")
        rule.waitUntil(10_000) { !AppLock.locked }
        // After "Sonra" the app unlocks with no PIN set, and the new password is now the
        // account's.
        assertFalse(Secure.hasPin(app))
        runBlocking { repo.verifyPassword("yeni-parola") }
    }
}

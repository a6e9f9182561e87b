/*
 * Hosts the whole app interface in one activity. Screenshots and previews are blocked first. Then,
 * from the session state and the AppLock flags, it shows either sign-in, the PIN lock or the main
 * content. Navigation is a state list used as a back stack whose top entry picks the screen: the
 * Home entry carries a three-tab bottom bar, and detail screens receive push and pop callbacks.
 * The lifecycle callbacks record when the app left the foreground, set the lock again on return
 * and start a sync when a session exists.
 */
package com.cybetra.defter

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ShowChart
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cybetra.defter.data.Secure
import com.cybetra.defter.ui.AppUpdate
import com.cybetra.defter.ui.AuthScreen
import com.cybetra.defter.ui.CashScreen
import com.cybetra.defter.ui.DefterTheme
import com.cybetra.defter.ui.ForcedUpdateDialog
import com.cybetra.defter.ui.HomeScreen
import com.cybetra.defter.ui.LockScreen
import com.cybetra.defter.ui.PartyScreen
import com.cybetra.defter.ui.PinSetupDialog
import com.cybetra.defter.ui.RemindersScreen
import com.cybetra.defter.ui.ReportsScreen
import com.cybetra.defter.ui.CybetraScreen
import com.cybetra.defter.ui.SettingsScreen

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ekran görüntüsü/Son Uygulamalar önizlemesi kapalı.
        window.setFlags(
            android.view.WindowManager.LayoutParams.FLAG_SECURE,
            android.view.WindowManager.LayoutParams.FLAG_SECURE,
        )
        // The repository comes from the application object, so every activity instance works with
        // the same repository and session.
        val repo = (application as DefterApp).repo
        // PIN yoksa kilit kaldırılır.
        if (!Secure.hasPin(this)) AppLock.locked = false
        setContent {
            DefterTheme {
                Surface(Modifier.fillMaxSize()) {
                    // A null state means signed out; each new session value recomposes this tree,
                    // and collection pauses while the activity is below STARTED.
                    val state by repo.session.state.collectAsStateWithLifecycle()
                    // The stack uses remember rather than rememberSaveable, so recreating the
                    // activity resets it to just Home while the tab survives; Home is always the
                    // bottom entry.
                    val stack = remember { mutableStateListOf<Screen>(Screen.Home) }
                    // Tab 0 is home, 1 is cash and 2 is reports; any other value falls through to
                    // HomeScreen in the tab switch below.
                    var tab by rememberSaveable { mutableStateOf(0) }
                    // Açılışta güncelleme denetimi.
                    LaunchedEffect(Unit) {
                        // When checkUpdate returns null nothing changes; otherwise the snooze flag
                        // for that exact versionCode is stored together with the update info.
                        repo.checkUpdate()?.let {
                            AppUpdate.snoozed = repo.session.updateSnoozed(it.versionCode)
                            AppUpdate.latest = it
                        }
                    }
                    // PIN yoksa kurulum iste.
                    var askPin by remember { mutableStateOf(false) }
                    // This is keyed on the user id, so it runs on sign-in, sign-out and account
                    // switch, but not on other session changes. askPin set here only shows once
                    // the main branch renders.
                    LaunchedEffect(state?.user?.id) {
                        if (state == null) {
                            // Çıkış/oturum kapanınca yığını temizle (varsa detay ekranı kalmasın).
                            stack.clear(); stack.add(Screen.Home)
                        } else if (!Secure.hasPin(this@MainActivity)) {
                            askPin = true
                        }
                    }
                    ForcedUpdateDialog()
                    // The branches are checked in order: no session shows sign-in; the lock screen
                    // needs both the locked flag and a stored PIN, so a stale locked flag without
                    // a PIN falls through to the main content.
                    when {
                        state == null -> AuthScreen()
                        AppLock.locked && Secure.hasPin(this) ->
                            LockScreen { AppLock.locked = false }
                        else -> {
                        // Sistem geri tuşu/jesti yığında geri adım atar; yığın tekse devre dışıdır.
                        BackHandler(enabled = stack.size > 1) { stack.removeAt(stack.lastIndex) }
                        // pop refuses to remove the last entry. For example, after Home, Settings,
                        // Cybetra, two pops return to Home and a third does nothing.
                        val push: (Screen) -> Unit = { stack.add(it) }
                        val pop: () -> Unit = { if (stack.size > 1) stack.removeAt(stack.lastIndex) }
                        // The fallback covers an empty list, such as a recomposition between clear
                        // and add on sign-out.
                        val screen = stack.lastOrNull() ?: Screen.Home
                        when (val cur = screen) {
                            Screen.Home -> {
                                // Ana sekme dışındayken geri tuşu ana sekmeye döner.
                                BackHandler(enabled = tab != 0) { tab = 0 }
                                // personal relabels the second tab as "Harcamalar" instead of
                                // "Kasa"; the CashScreen shown is the same.
                                val personal = state?.business?.personal == true
                                Scaffold(
                                    bottomBar = {
                                        NavigationBar {
                                            NavigationBarItem(
                                                selected = tab == 0, onClick = { tab = 0 },
                                                icon = { Icon(Icons.Filled.Home, null) },
                                                label = { Text("Ana Sayfa") },
                                            )
                                            NavigationBarItem(
                                                selected = tab == 1, onClick = { tab = 1 },
                                                icon = { Icon(Icons.Filled.AccountBalanceWallet, null) },
                                                label = { Text(if (personal) "Harcamalar" else "Kasa") },
                                            )
                                            NavigationBarItem(
                                                selected = tab == 2, onClick = { tab = 2 },
                                                icon = { Icon(Icons.AutoMirrored.Filled.ShowChart, null) },
                                                label = { Text("Raporlar") },
                                            )
                                        }
                                    },
                                ) { pad ->
                                    Box(Modifier.padding(pad).consumeWindowInsets(pad)) {
                                        // Switching tabs changes only the tab value, not the
                                        // stack, so the back handler above is what returns to tab
                                        // 0 before the system back leaves the app.
                                        when (tab) {
                                            1 -> CashScreen { push(Screen.Settings) }
                                            2 -> ReportsScreen(
                                                onOpenParty = { push(Screen.Party(it)) },
                                                onOpenReminders = { push(Screen.Reminders) },
                                                onOpenSettings = { push(Screen.Settings) },
                                            )
                                            else -> HomeScreen(
                                                onOpen = { push(Screen.Party(it)) },
                                                onOpenReminders = { push(Screen.Reminders) },
                                                onOpenSettings = { push(Screen.Settings) },
                                            )
                                        }
                                    }
                                }
                            }
                            is Screen.Party -> PartyScreen(partyId = cur.id, onBack = pop)
                            Screen.Reminders -> RemindersScreen(
                                onOpenParty = { push(Screen.Party(it)) },
                                onBack = pop,
                            )
                            Screen.Settings -> SettingsScreen(
                                onOpenCybetra = { push(Screen.Cybetra) }, onBack = pop,
                            )
                            Screen.Cybetra -> CybetraScreen(onBack = pop)
                        }
                        // The dialog is drawn after the current screen so it sits above it. Both
                        // buttons only clear askPin, so the prompt comes back on the next user id
                        // change or activity recreation while no PIN exists.
                        if (askPin) {
                            PinSetupDialog(onDone = { askPin = false }, onLater = { askPin = false })
                        }
                        }
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Wall-clock milliseconds are stored on every stop; onStart compares against this value.
        AppLock.leftAt = System.currentTimeMillis()
    }

    // Kilit yalnızca arka plan 1 dakikadan uzun sürdüyse ve PIN varsa devreye girer.
    override fun onStart() {
        super.onStart()
        // leftAt of 0 means no stop has been recorded yet, so the first start never locks.
        // Example: stopped at t and started again at t+59,000 ms stays unlocked, while t+61,000 ms
        // exceeds 60,000 and locks.
        if (AppLock.leftAt > 0 && System.currentTimeMillis() - AppLock.leftAt > 60_000
            && Secure.hasPin(this)) {
            AppLock.locked = true
        }
        // Oturum varsa eşitleme başlat.
        val repo = (application as DefterApp).repo
        // A sync is requested on every return to the foreground while signed in, not only on first
        // launch.
        if (repo.session.state.value != null) repo.syncSoon()
    }
}

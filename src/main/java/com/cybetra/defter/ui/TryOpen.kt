/*
 * Checks an entered PIN off the main thread and either unlocks or counts the miss, forcing a wait
 * after repeated misses.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.cybetra.defter.data.Secure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun tryOpen(
    onUnlock: () -> Unit,
    context: Context,
    entered: String,
    checking: MutableState<Boolean>,
    wrongCount: MutableIntState,
    pin: MutableState<String>,
    waitSeconds: MutableIntState,
) {
    val ok = withContext(Dispatchers.Default) { Secure.checkPin(context, entered) }
    // Cleared whether or not the PIN matched.
    checking.value = false
    if (ok) onUnlock()
    else {
        wrongCount.intValue++
        pin.value = ""
        // 5 yanlış girişte 30 sn bekle
        if (wrongCount.intValue >= 5) {
            waitSeconds.intValue = 30
            // Restarting at zero means a fresh run of five misses is needed to trigger the next
            // wait.
            wrongCount.intValue = 0
        }
    }
}

/*
 * Stores a new PIN off the main thread, then the biometric choice, then calls onDone.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cybetra.defter.data.Secure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun setupPin(
    context: Context,
    onDone: () -> Unit,
    pin: MutableState<String>,
    bio: MutableState<Boolean>,
) {
    // PIN kaydı ana (UI) thread dışında yapılır
    withContext(Dispatchers.Default) { Secure.setPin(context, pin.value) }
    // Runs only after the PIN save returns, back on the caller's context.
    Secure.setBiometric(context, bio.value)
    onDone()
}

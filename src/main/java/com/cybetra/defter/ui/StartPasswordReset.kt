package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState

/** Starts a password reset for the entered email. */
suspend fun startPasswordReset(
    context: Context,
    email: MutableState<String>,
    resetId: MutableState<String?>,
    info: MutableState<String?>,
    code: MutableState<String>,
) {
    val started = context.repo.resetStart(email.value)
    // finishPasswordReset reads this with !!, so a reset must start before finishing.
    resetId.value = started.id
    info.value = started.message
    // Prefill the code when the server returns one.
    code.value = started.devCode.orEmpty()
}

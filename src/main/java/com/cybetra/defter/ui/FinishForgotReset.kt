/*
 * Finishes a password reset from the held reset id, code and new password, then reports success.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState

suspend fun finishForgotReset(
    context: Context,
    email: String,
    onVerified: () -> Unit,
    resetId: MutableState<String?>,
    code: MutableState<String>,
    password: MutableState<String>,
) {
    // A null resetId throws here, so onVerified is skipped.
    context.repo.resetFinish(
        resetId.value!!,
        code.value,
        email,
        password.value
    )
    onVerified()
}

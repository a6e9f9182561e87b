package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState

suspend fun finishPasswordReset(
    context: Context,
    resetId: MutableState<String?>,
    code: MutableState<String>,
    email: MutableState<String>,
    newPassword: MutableState<String>,
) {
    // If no reset was started, resetId is still null and !! throws NullPointerException.
    context.repo.resetFinish(
        resetId = resetId.value!!, code = code.value, email = email.value, newPassword = newPassword.value,
    )
}

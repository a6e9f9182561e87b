/*
 * Completes a password reset through the repository, using the values held in the form state.
 */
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
    // resetId must already be set, or this throws.
    context.repo.resetFinish(
        id = resetId.value!!, code = code.value, email = email.value, password = newPassword.value,
    )
}

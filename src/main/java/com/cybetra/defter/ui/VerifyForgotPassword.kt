/*
 * Checks the entered password through the repository, then calls onVerified.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState

suspend fun verifyForgotPassword(
    context: Context,
    password: MutableState<String>,
    onVerified: () -> Unit,
) {
    // If this throws, onVerified is not called.
    context.repo.verifyPassword(password.value)
    onVerified()
}

/*
 * Starts a password reset and fills the shared form state that finishForgotReset later reads.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState

suspend fun startForgotReset(
    context: Context,
    email: String,
    resetId: MutableState<String?>,
    info: MutableState<String>,
    code: MutableState<String>,
    password: MutableState<String>,
) {
    val result = context.repo.resetStart(email)
    resetId.value = result.id
    info.value = result.message
    // A null devCode leaves the code field empty.
    code.value = result.devCode.orEmpty()
    password.value = ""
}

package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState

/** Logs in with the entered email and password. */
suspend fun logIn(context: Context, email: MutableState<String>, password: MutableState<String>) {
    // Sends the entered values as typed, with no trimming or checks here.
    context.repo.login(email = email.value, password = password.value)
}

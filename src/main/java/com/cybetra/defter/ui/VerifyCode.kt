/*
 * Sends the signup id and entered code for verification; the id must already be set.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState

/** Verifies the signup code. */
suspend fun verifyCode(context: Context, signupId: MutableState<String?>, code: MutableState<String>) {
    context.repo.verify(id = signupId.value!!, code = code.value)
}

/*
 * Starts a password reset for email and stores the returned id, message and dev code in state for
 * the finish step.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState

suspend fun resetStartSubmit(
  context: Context,
  email: String,
  resetId: MutableState<String?>,
  info: MutableState<String>,
  code: MutableState<String>,
) {
  val repo = context.repo
  val started = repo.resetStart(email)
  resetId.value = started.id
  info.value = started.message
  // With no devCode, the code field is cleared to empty.
  code.value = started.devCode ?: ""
}

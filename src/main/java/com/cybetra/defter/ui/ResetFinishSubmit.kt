/*
 * Completes a password reset using the id stored by resetStartSubmit, the entered code and the new
 * password, then shows a toast and closes.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState

suspend fun resetFinishSubmit(
  context: Context,
  email: String,
  onClose: () -> Unit,
  resetId: MutableState<String?>,
  code: MutableState<String>,
  next: MutableState<String>,
) {
  val repo = context.repo
  // resetStartSubmit must have run first. A null id throws before any request is made.
  val id = resetId.value!!
  repo.resetFinish(id, code.value, email, next.value)
  toast(context, "Şifreniz yenilendi")
  onClose()
}

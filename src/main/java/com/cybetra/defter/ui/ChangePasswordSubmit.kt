/*
 * Changes the password from the two state values, then shows a toast and closes. A thrown failure
 * skips both.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState

suspend fun changePasswordSubmit(
  context: Context,
  onClose: () -> Unit,
  current: MutableState<String>,
  next: MutableState<String>,
) {
  val repo = context.repo
  repo.changePassword(current.value, next.value)
  toast(context, "Şifreniz değiştirildi")
  onClose()
}

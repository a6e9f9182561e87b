/*
 * Deletes the account with the entered password. On success it shows a toast and closes; on
 * ApiFailure it puts the message into error instead.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cybetra.defter.data.ApiFailure

suspend fun deleteAccountSubmit(
  context: Context,
  onClose: () -> Unit,
  password: MutableState<String>,
  error: MutableState<String?>,
  busy: MutableState<Boolean>,
) {
  try {
    val repo = context.repo
    repo.deleteAccount(password.value)
    toast(context, "Hesabınız silindi")
    onClose()
  } catch (failure: ApiFailure) {
    error.value = failure.message
  } finally {
    // Runs in finally, so busy is reset after success, ApiFailure or any other exception.
    busy.value = false
  }
}

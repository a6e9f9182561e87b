/*
 * Click handler that starts reminderSend in the given scope, so the suspending share-link request
 * runs in a coroutine rather than in the click.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.State
import com.cybetra.defter.data.PartyRow
import com.cybetra.defter.data.Repo
import com.cybetra.defter.data.SessionData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReminderLaunch(
  private val scope: CoroutineScope,
  private val repo: Repo,
  private val row: PartyRow,
  private val context: Context,
  private val mobile: String,
  private val session: State<SessionData?>,
): () -> Unit {
  override fun invoke() {
    // Returns at once. session is passed as State and read inside reminderSend, so the value at
    // send time is used, not the one at construction.
    scope.launch { reminderSend(repo, row, context, mobile, session) }
  }
}

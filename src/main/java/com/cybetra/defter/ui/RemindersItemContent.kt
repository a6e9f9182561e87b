package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cybetra.defter.data.PartyRow
import com.cybetra.defter.data.Repo
import com.cybetra.defter.data.SessionData
import com.alnolia.shared.defter.DefterCurrency
import kotlinx.coroutines.CoroutineScope

/** The `items`' reminder-row `@Composable` lambda as a named class. */
class RemindersItemContent(
  private val items: List<PartyRow>,
  private val onParty: (PartyRow) -> Unit,
  private val coroutineScope: CoroutineScope,
  private val repo: Repo,
  private val context: Context,
  private val session: State<SessionData?>,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, i: Int) {
    // Index comes from the lazy list, so items must be the list whose size it was given.
    val row = items[i]
    // A null mobile hides the send button below.
    val mobile = Contact.mobile(row.party.phone)
      // Remembering on onParty and row keeps one click lambda per row until either changes.
      Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = remember(onParty, row) { { onParty(row) } }),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
      ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
          // Weight 1 gives the text column the leftover width, keeping the balance at the row's
          // end.
          Column(Modifier.weight(1f)) {
            Text(row.party.name, fontWeight = FontWeight.SemiBold)
            // Status line: the overdue amount and its due date, else the last payment date
            // (falling back to the last entry when there is no payment).
            val statusText = if (row.overdueKurus > 0 && row.overdueDue != null) {
              "${money(row.overdueKurus)} vadesi geçti (${day(row.overdueDue)})"
            } else {
              "son ödeme ${(row.lastPaidAt ?: row.lastAt)?.let { day(it) } ?: "-"}"
            }
            Text(statusText, color = Red, style = MaterialTheme.typography.bodySmall)
            // Per-currency breakdown: each positive amount in `others`, formatted in its own currency.
            val breakdown = row.others.filterValues { it > 0 }
            // Zero and negative amounts are dropped above, so only positive extras show.
            for ((code, v) in breakdown) {
              Text("+${DefterCurrency.format(v, code)}", color = Red, style = MaterialTheme.typography.labelMedium)
            }
          }
          BalanceText(row.balance)
          // The ReminderLaunch click action is built once and rebuilt
          // when any of the six keys changes.
          if (mobile != null) TextButton(onClick = remember(coroutineScope, repo, row, context, mobile, session) { ReminderLaunch(coroutineScope, repo, row, context, mobile, session) }) { Text("Gönder") }
        }
      }
  }
}

package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cybetra.defter.data.Ledger
import com.cybetra.defter.data.PartyE
import com.cybetra.defter.data.Repo
import com.alnolia.shared.defter.DBusiness
import com.alnolia.shared.defter.DefterCurrency
import kotlinx.coroutines.CoroutineScope
import kotlin.math.abs

/**
 * Party header: balance (total and per currency), due summary, note, and the share and link
 * buttons. All link actions share one loading flag in state.
 */
@Composable
private fun ColumnScope.PartySectionContent(
    dues: Ledger.Dues,
    party: PartyE,
    scope: CoroutineScope,
    repo: Repo,
    context: Context,
    phone: String?,
    personal: Boolean,
    business: DBusiness?,
    balance: Long,
    byCurrency: Map<String, Long>,
    state: MutableState<Boolean>,
    hasDues: Boolean
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            // The total shows when it is nonzero, or when there are no currency rows, so a settled
            // party still shows a zero balance.
            if (balance != 0L || byCurrency.isEmpty()) BalanceText(balance, multi = true)
            byCurrency.forEach { (code, net) ->  // net>0 = bize borçlu
                Row(verticalAlignment = Alignment.Bottom) {
                    // The amount is always shown unsigned; direction comes only from the colour
                    // and the label beside it.
                    Text(
                        DefterCurrency.format(abs(net), code),
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        color = if (net > 0) Red else Green,
                    )
                    // The leading spaces separate the label from the amount in the same row.
                    val yon = if (net > 0) "  alacağım" else "  vereceğim"
                    Text(
                        yon,
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
        // The same flag that shows this spinner disables the link buttons, so a second tap cannot
        // start another request while one is running.
        if (partyScreenLoading(state)) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                strokeWidth = 2.dp,
            )
        }
    }
    // Vade özeti: vadesi geçen tutar + sıradaki vade.
    if (dues.overdueKurus > 0) {
        Text(
            "Vadesi geçen: ${money(dues.overdueKurus)} (${dues.firstOverdue?.day()} vadeli)",
            style = MaterialTheme.typography.bodySmall,
            color = Red,
            fontWeight = FontWeight.SemiBold,
        )
    }
    // Shown on its own, whether or not anything is overdue.
    dues.nextDue?.let {
        Text(
            "Sıradaki vade: ${it.day()} · ${money(dues.nextDueKurus)}",
            style = MaterialTheme.typography.bodySmall,
        )
    }
    if (party.note.isNotBlank()) {
        Text(party.note, style = MaterialTheme.typography.bodySmall)
    }
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Both dues buttons need a phone number and at least one due; without either, only the
        // link buttons remain.
        val hasPhoneAndDues = phone != null && hasDues
        if (hasPhoneAndDues) {
            FilledTonalButton(
                onClick = {
                    partyScreenWithLink(scope, state, repo, party, context, sendDuesLink(context, party, business, balance, personal, byCurrency, phone))
                },
                enabled = !partyScreenLoading(state),
            ) {
                Icon(Icons.AutoMirrored.Filled.Send, null, Modifier.size(18.dp))
                Spacer(Modifier.width(4.dp))
                Text("Vadeleri besle")
            }
        }
        if (hasPhoneAndDues) {
            OutlinedButton(
                onClick = {
                    partyScreenWithLink(scope, state, repo, party, context) {
                        // The link here may be null when it could not be created.
                        shareDuesPdf(context, party, business, balance, personal, byCurrency, it)
                    }
                },
                enabled = !partyScreenLoading(state),
            ) {
                Icon(Icons.AutoMirrored.Filled.Send, null, Modifier.size(18.dp))
                Spacer(Modifier.width(4.dp))
                Text("PDF paylaş")
            }
        }
        // Shown even without a phone or dues, and not disabled while loading.
        OutlinedButton(
            onClick = {
                shareDuesLink(scope, context, business, party, repo, personal, phone)
            },
        ) {
            Icon(Icons.AutoMirrored.Filled.Send, null, Modifier.size(18.dp))
            Spacer(Modifier.width(4.dp))
            Text("Link oluştur")
        }
    }
    // Müşteriye hesap linki.
    OutlinedButton(
        onClick = {
            partyScreenWithLink(scope, state, repo, party, context) { url ->
                if (url == null) toast(context, "Link için internet gerekir")
                else if (phone != null)
                    // A null link shows a toast; without a phone the plain share sheet is used. A
                    // missing business leaves its name empty in the message.
                    Contact.whatsapp(
                        context, phone,
                        if (personal) "Merhaba ${party.name}, aramızdaki hesabın dökümü: $url"
                        else "${party.name}, ${business?.name ?: ""} hesap dökümünüzü buradan görebilirsiniz: $url",
                    )
                else Contact.shareText(context, url)
            }
        },
        modifier = Modifier.fillMaxWidth(),
        enabled = !partyScreenLoading(state),
    ) {
        Icon(Icons.Default.Link, null, Modifier.size(18.dp))
        Spacer(Modifier.width(4.dp))
        Text(if (personal) "Hesap linki gönder" else "Müşteriye hesap linki gönder")
    }
}

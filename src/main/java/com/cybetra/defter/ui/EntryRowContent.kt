/*
 * Renders one ledger entry as a Compose row. The left column stacks the note, or a default label
 * when the note is blank, with an installment suffix, then a date line and an optional paid or
 * remaining-balance label. The right column shows the signed amount and the running balance. All
 * values come in through the constructor, and invoke simply draws Content.
 */
package com.cybetra.defter.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cybetra.defter.data.EntryE
import com.alnolia.shared.defter.DefterCurrency
import kotlin.math.abs

class EntryRowContent(
    private val e: EntryE,
    private val late: Boolean,
    private val paid: Boolean,
    private val gave: Boolean,
    private val left: Long?,
    private val personal: Boolean,
    private val supplier: Boolean,
    private val running: Map<String, Long>,
) {
    @Composable
    operator fun invoke() {
        Content()
    }

    @Composable
    private fun Content() {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                val rawNote = e.note
                // Not boşsa hareket yönüne ve taraf türüne göre varsayılan etiket
                val note =
                    if (rawNote.isNotBlank()) {
                        rawNote
                    } else if (personal) {
                        if (gave) "Verdim" else "Aldım"
                    } else if (gave) {
                        if (supplier) "Ödeme" else "Veresiye"
                    } else {
                        if (supplier) "Mal alımı" else "Ödeme"
                    }
                val planCount = e.planCount
                // The suffix appears only when planCount is set, so planNo 2 and planCount 6 give
                // " · taksit 2/6".
                val plan =
                    if (planCount !=
                        null
                    ) {
                        " · taksit ${e.planNo}/$planCount"
                    } else {
                        ""
                    }
                Text(note + plan, maxLines = 2, overflow = TextOverflow.Ellipsis)
                val dueMillis = e.dueMillis
                val due =
                    if (dueMillis !=
                        null
                    ) {
                        " · vade ${day(dueMillis)}"
                    } else {
                        ""
                    }
                val mark = if (e.dirty) " · gönderilecek" else ""
                // The whole date line, including the due date and the pending-send mark, turns Red
                // when late is true.
                Text(day(e.dateMillis) + due + mark, style = MaterialTheme.typography.bodySmall, color = if (late) Red else MaterialTheme.colorScheme.onSurfaceVariant)
                // Paid takes precedence over everything else; a remaining amount is considered
                // only for gave entries that carry a due date.
                if (paid) {
                    Text("ödendi", style = MaterialTheme.typography.labelSmall, color = Green, fontWeight = FontWeight.SemiBold)
                } else if (gave && e.dueMillis != null) {
                    // Copying the property into a local lets the null check smart-cast it for the
                    // comparison below.
                    val left = left
                    // The remaining amount shows only when it is below the full amount, so left
                    // 4000 on an amountKurus of 10000 shows "kalan" with 4000 formatted, while
                    // left 10000 shows nothing.
                    if (left != null && left < e.amountKurus) {
                        Text("kalan " + DefterCurrency.format(left, e.currency), style = MaterialTheme.typography.labelSmall, color = if (late) Red else MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
            Column(horizontalAlignment = Alignment.End) {
                // Gave entries get "+" in Red; others get the "−" minus character in Green.
                val sign = if (gave) "+" else "−"
                Text(sign + DefterCurrency.format(e.amountKurus, e.currency), fontWeight = FontWeight.Bold, color = if (gave) Red else Green)
                // The balance line is skipped when running has no value for this entry id.
                val r = running[e.id]
                if (r != null) {
                    // The sign is added by hand in front of the formatted absolute value, so -2500
                    // becomes "bakiye -" followed by 2500 formatted.
                    val sn = if (r < 0L) "-" else ""
                    Text("bakiye $sn" + DefterCurrency.format(abs(r), e.currency), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
    }
}

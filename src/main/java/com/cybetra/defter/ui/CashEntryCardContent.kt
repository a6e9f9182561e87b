/*
 * Draws one cash entry as a row: category and detail text on the left, and the signed, coloured
 * amount on the right.
 */
package com.cybetra.defter.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import com.cybetra.defter.data.CashE

@Composable
internal fun ColumnScope.CashEntryCardContent(
    inc: Boolean,
    k: CashE
) {
    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text column all the width the amount text leaves.
        Column(Modifier.weight(1f)) {
            // A blank category falls back to an income or expense label chosen by inc.
            Text(k.category.ifBlank { if (inc) "Gelir" else "Gider" }, fontWeight = FontWeight.Medium)
            // Starts with the day, then adds the note and the pending marker, each after a dot,
            // only when present; the text is cut to two lines.
            Text(
                day(k.dateMillis) + (if (k.note.isNotBlank()) " · ${k.note}" else "") +
                    if (k.dirty) " · gönderilecek" else "",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
        // inc picks both the sign and the colour.
        Text(
            (if (inc) "+" else "−") + money(k.amountKurus),
            color = if (inc) Green else Red, fontWeight = FontWeight.Bold
        )
    }
}

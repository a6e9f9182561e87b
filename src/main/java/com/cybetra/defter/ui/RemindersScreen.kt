package com.cybetra.defter.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cybetra.defter.data.PartyRow

/**
 * Hatırlatılacaklar: bana borcu olup vadesi geçenler ya da [com.cybetra.defter.data.Session.reminderDays]
 * gündür ödeme yapmayanlar (ödeme yoksa son kayıttan beri).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RemindersScreen(onOpenParty: (String) -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    val repo = context.repo
    val scope = rememberCoroutineScope()
    val session = repo.session.state.collectAsStateWithLifecycle()
    // remember keeps one Flow across recompositions, so collection is not restarted; the empty
    // list is shown until the first emission.
    val rows by remember { repo.parties() }.collectAsStateWithLifecycle(emptyList())
    val items = remember(rows) {
        // 86_400_000 ms is one day, so with reminderDays = 30 the cutoff is 2,592,000,000 ms
        // before now. The filter reruns only when rows emits a new list, so a changed day setting
        // or elapsed time alone does not refilter.
        val cutoff = System.currentTimeMillis() - repo.session.reminderDays * 86_400_000L
        // A row with neither lastPaidAt nor lastAt counts as time 0, which is always before the
        // cutoff, so such a debtor is listed.
        rows.filter { r ->
            (r.balance > 0 || r.others.values.any { it > 0 }) &&
                (r.overdueKurus > 0 || ((r.lastPaidAt ?: r.lastAt) ?: 0L) < cutoff)
        }
    }
    // Remembered per onOpenParty, so the same lambda instance is passed on while the callback is
    // unchanged.
    val onParty: (PartyRow) -> Unit = remember(onOpenParty) { { onOpenParty(it.party.id) } }
    // Built on every composition from the current filtered list and called once per index inside
    // the LazyColumn.
    val content = RemindersItemContent(items, onParty, scope, repo, context, session)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { RemindersTitle() },
                navigationIcon = { IconButton(onClick = onBack) { BackIcon() } },
            )
        },
    ) { pad ->
        LazyColumn(
            Modifier.padding(pad).fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // With no items the placeholder is the only row; items(0) below then adds nothing.
            if (items.isEmpty()) item { NoRemindersText() }
            // Keys come from party ids, and LazyColumn rejects duplicate keys, so each party must
            // appear only once in rows.
            items(
                items.size,
                key = RemindersItemKey({ it.party.id }, items),
                contentType = RemindersItemContentType(RemindersNullContentType, items),
            ) { i -> content(this, i) }
        }
    }
}

package com.cybetra.defter.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cybetra.defter.data.EntryE
import com.cybetra.defter.data.PartyE
import kotlinx.coroutines.launch

/**
 * TopAppBar is an experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable fun PartyScreen(
    partyId: Long,
    partyType: String,
    onBack: () -> Unit,
    onEdit: (Long) -> Unit,
) {
    val repo = LocalRepo.current
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current

    var party by remember { mutableStateOf<PartyE?>(null) }
    // Keyed on partyId, so a new id reloads the party. The old party stays shown until the new
    // load finishes, because the state is not reset.
    LaunchedEffect(partyId) { party = repo.getParty(partyId) }

    // The empty initial map makes the balance read 0 (not a debtor) until the first emission
    // arrives.
    val balances by repo.balances.collectAsState(emptyMap<Long, Long>())
    // A party with no entry in the map is treated as balance 0, never as a debtor.
    val balance = balances.get(key = partyId) ?: 0L

    // Null means no action is pending. The buttons store the kind ("GAVE" or "GOT") with a null
    // entry.
    var pending by remember { mutableStateOf<Pair<String, EntryE?>?>(null) }
    var showSmsText by remember { mutableStateOf(false) }
    var showWa by remember { mutableStateOf(false) }
    var showMenu by remember { mutableStateOf(false) }
    var previewLoading by remember { mutableStateOf(false) }

    // Until getParty returns, nothing is composed (no bar or buttons), so actions can never run
    // with a null party.
    val e = party ?: return
    // Only a strictly negative balance switches the labels. For example, -50 shows "ÖDEDİM", while
    // 0 and 50 show "VERDİM".
    val isDebtor = balance < 0
    val isGuest = !e.isCari

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(e.name) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
                },
                actions = {
                    IconButton(onClick = { showMenu = true }) { Icon(Icons.Default.MoreVert, null) }
                    DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                        DropdownMenuItem(text = { Text("SMS") }, onClick = { showMenu = false; showSmsText = true }, leadingIcon = { Icon(Icons.Default.Email, null) })
                        DropdownMenuItem(text = { Text("Tam liste") }, onClick = {
                            showMenu = false
                            previewLoading = true
                            // Builds and shares the full entry table in the background.
                            scope.launch {
                                // The finally block clears previewLoading even when
                                // sharePartyTable throws or the launch is cancelled, for example
                                // when this screen leaves composition and the remembered scope is
                                // cancelled.
                                try {
                                    sharePartyTable(context = ctx, repo = repo, party = e)
                                } finally {
                                    previewLoading = false
                                }
                            }
                        }, leadingIcon = { Icon(Icons.Default.Share, null) })
                        DropdownMenuItem(text = { Text("WhatsApp") }, onClick = { showMenu = false; showWa = true }, leadingIcon = { Icon(Icons.Default.Phone, null) })
                    }
                }
            )
        },
        bottomBar = {
            Row(
                Modifier.fillMaxWidth().padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                Button(
                    onClick = { pending = "GAVE" to null },
                    modifier = Modifier.weight(1f).height(54.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Red)
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // The title depends only on isDebtor. The subtitle checks isGuest first,
                        // so a non-cari party gets the guest wording whatever its balance.
                        Text(if (isDebtor) "ÖDEDİM" else "VERDİM", fontWeight = FontWeight.Bold)
                        Text(
                            if (isGuest) "ona verdim" else if (isDebtor) "ona ödeme yaptım" else "veresiye / borç yazdım",
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
                Button(
                    onClick = { pending = "GOT" to null },
                    modifier = Modifier.weight(1f).height(54.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Green)
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(if (isDebtor) "ALDIM" else "ALDIM", fontWeight = FontWeight.Bold)
                        Text(
                            if (isGuest) "ondan aldım" else if (isDebtor) "para aldım (borç azaldı)" else "ondan aldım / alacak yazdım",
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
        }
    ) { padding ->
        Box(Modifier.padding(padding))
    }
}

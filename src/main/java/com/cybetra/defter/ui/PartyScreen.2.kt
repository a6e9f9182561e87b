package com.cybetra.defter.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import com.cybetra.defter.data.ApiFailure
import com.cybetra.defter.data.EntryE
import com.cybetra.defter.data.PartyE
import com.cybetra.defter.data.Repo
import com.alnolia.shared.defter.DBusiness
import kotlinx.coroutines.launch

// Declared elsewhere in this package:
//   partyMenu(scope: CoroutineScope, repo: Repo, e: PartyE, context: Context,
//             menuOpen: MutableState<Boolean>, editOpen: MutableState<Boolean>,
//             deleteOpen: MutableState<Boolean>, busy: MutableState<Boolean>,
//             columnScope: ColumnScope)
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PartyScreen(
    repo: Repo, partyId: String,
    onBack: () -> Unit, onOpenTx: (String) -> Unit,
) {

    // These remember calls sit before the early return, so they run on every composition whether
    // or not the party exists.
    var selected by remember { mutableStateOf<Pair<String, EntryE>?>(null) }
    // Each flag is kept both as a State object and as a delegated var. The State object goes to
    // partyMenu so it can toggle dialogs and busy, and the var is for local reads and writes.
    val editOpenState = remember { mutableStateOf(false) }
    var editOpen by editOpenState
    val deleteOpenState = remember { mutableStateOf(false) }
    var deleteOpen by deleteOpenState
    val menuOpenState = remember { mutableStateOf(false) }
    var menuOpen by menuOpenState
    val busyState = remember { mutableStateOf(false) }
    var busy by busyState

    val e = repo.party(partyId)
    // onBack runs through SideEffect, after the composition is applied rather than during it. The
    // return then skips the rest of the screen.
    if (e == null) {
        // Cari silindi/yok — geri dön
        SideEffect { onBack() }
        return
    }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The fixed person id decides the label before the type is checked.
    val isPerson = (e.id == Contact.PERSON_ID)
    val isSupplier = e.type == "supplier"

    // Hatırlatma metni: işletmenin şablonu ve adı yoksa boş metinle doldurulur.
    fun reminderText(
        business: DBusiness?, p: PartyE, amount: Long, supplier: Boolean,
        totals: Map<String, Long>, link: String,
    ): String = Contact.reminder(
        business?.reminderText ?: "",
        p.name,
        amount,
        business?.name ?: "",
        link,
        supplier,
        totals,
    )

    // Paylaşılabilir ekstre linki üretir; hata olursa (çevrimdışı değilse) mesaj gösterir
    // ve bloğa null verir.
    fun withLink(p: PartyE, block: (String?) -> Unit) {
        // busy stays true until shareLink returns or throws ApiFailure. block runs after busy is
        // cleared, with either the link or null.
        busy = true
        scope.launch {
            val link = try {
                repo.shareLink(p.id)
            } catch (f: ApiFailure) {
                // Offline failures show nothing. Other failures show their message, or empty text
                // if the message is null.
                if (!f.offline) toast(context, f.message ?: "")
                null
            }
            busy = false
            block(link)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(e.name, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        Text(
                            if (isPerson) "Kişi" else if (isSupplier) "Tedarikçi" else "Müşteri",
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    if (!e.phone.isBlank()) {
                        IconButton(onClick = { Contact.call(context, e.phone) }) {
                            Icon(Icons.Filled.Phone, contentDescription = null)
                        }
                    }
                    IconButton(onClick = { menuOpen = true }) {
                        Icon(Icons.Filled.MoreVert, contentDescription = null)
                    }
                    DropdownMenu(
                        expanded = menuOpen,
                        onDismissRequest = { menuOpen = false },
                    ) {
                        partyMenu(
                            scope, repo, e, context,
                            menuOpenState, editOpenState, deleteOpenState, busyState,
                            this,
                        )
                    }
                },
            )
        },
    ) { padding ->
    }
}

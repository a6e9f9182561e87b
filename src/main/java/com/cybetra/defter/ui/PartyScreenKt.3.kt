package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cybetra.defter.data.PartyE
import com.cybetra.defter.data.Repo
import com.alnolia.shared.defter.DBusiness
import com.alnolia.shared.defter.DefterCurrency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/** Sends the reminder text over WhatsApp to the given phone. */
private fun whatsappReminder(
    ctx: Context,
    phone: String?,
    biz: DBusiness,
    p: PartyE,
    t: Long,
    shareBal: Boolean,
    bals: Map<String, Long>,
    reminder: String,
) = Contact.whatsapp(
    ctx,
    phone,
    reminderText(biz, p, t, shareBal, bals, reminder),
)

/** Sends the reminder text over SMS to the party's phone. */
private fun smsReminder(
    ctx: Context,
    p: PartyE,
    biz: DBusiness,
    t: Long,
    shareBal: Boolean,
    bals: Map<String, Long>,
    reminder: String,
) = Contact.sms(
    ctx,
    p.phone,
    reminderText(biz, p, t, shareBal, bals, reminder),
)

/** Sends the reminder from a coroutine in the given scope. */
private fun CoroutineScope.launchReminder(
    ctx: Context,
    biz: DBusiness,
    p: PartyE,
    repo: Repo,
    shareBal: Boolean,
    reminder: String,
) {
    // Returns without waiting for the reminder to be sent.
    launch { sendReminderCoroutine(ctx, biz, p, repo, shareBal, reminder) }
}

@Composable
private fun deletePartyText(p: PartyE) = androidx.compose.material3.Text(
    p.name + " silinsin mi?",
)

@Composable
private fun balanceSummaryText(t: Long, bals: Map<String, Long>) {
    val allParts = buildList {
        // Only a nonzero main balance is listed, and only as its magnitude: t = -1500 shows the
        // same amount as 1500. Entries in bals are listed even when zero.
        if (t != 0L) add(money(abs(t)))
        bals.forEach { (code, v) -> add(DefterCurrency.format(abs(v), code)) }
    }
    // With t = 0 and an empty bals, no amount is shown and the shorter message is used.
    androidx.compose.material3.Text(
        if (allParts.isEmpty()) "Ki\u015fi defterden kalkar."
        else "Bakiyesi " + allParts.joinToString(", ") +
            " olan ki\u015fi ve b\u00fct\u00fcn kay\u0131tlar\u0131 defterden kalkar.",
    )
}

/**
 * The dialog is hidden before the delete coroutine starts, so it closes at once rather than after
 * deleteParty finishes.
 */
@Composable
private fun deletePartyButton(scope: CoroutineScope, repo: Repo, p: PartyE, onBack: () -> Unit, show: MutableState<Boolean>) = androidx.compose.material3.TextButton(
    onClick = {
        show.value = false
        scope.launch { deleteParty(repo, p, onBack) }
    }
) { deleteButtonLabel() }

/**
 * Only hides the dialog; nothing is deleted.
 */
@Composable
private fun cancelDeleteButton(show: MutableState<Boolean>) = androidx.compose.material3.TextButton(
    onClick = { show.value = false }
) { cancelButtonLabel() }

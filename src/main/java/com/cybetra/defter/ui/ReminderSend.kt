/*
 * Builds a payment reminder for one party row and opens it in WhatsApp to the given mobile number.
 * The reminder text and business name come from the current session.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.State
import com.cybetra.defter.data.ApiFailure
import com.cybetra.defter.data.PartyRow
import com.cybetra.defter.data.Repo
import com.cybetra.defter.data.SessionData

suspend fun reminderSend(
  repo: Repo,
  row: PartyRow,
  context: Context,
  mobile: String,
  session: State<SessionData?>,
) {
  // Without a share link the reminder is still sent, just with no link in it.
  val link = try {
    repo.shareLink(row.party.id)
  } catch (failure: ApiFailure) {
    null
  }
  // A null session or business gives empty strings here instead of failing.
  val reminderText = session.value?.business?.reminderText.orEmpty()
  val name = row.party.name
  val balance = row.balance
  val business = session.value?.business?.name.orEmpty()
  Contact.whatsapp(
    context, mobile,
    Contact.reminder(reminderText, name, balance, business, link, session.value?.business.isPersonal(), row.others),
  )
}

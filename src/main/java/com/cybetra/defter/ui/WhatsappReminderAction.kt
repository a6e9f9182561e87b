package com.cybetra.defter.ui

import android.content.Context
import com.cybetra.defter.data.PartyE
import com.alnolia.shared.defter.DBusiness

/**
 * Captures the screen's values so whatsappReminder can later be called with only the link
 * argument.
 */
internal class WhatsappReminderAction(
    private val context: Context,
    private val phone: String,
    private val business: DBusiness?,
    private val party: PartyE,
    private val balance: Long,
    private val personal: Boolean,
    private val byCurrency: Map<String, Long>,
) : (String?) -> Any? {
    override fun invoke(link: String?): Any? = whatsappReminder(context, phone, business, party, balance, personal, byCurrency, link)
}

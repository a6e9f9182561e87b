package com.cybetra.defter.ui

import android.content.Context
import com.cybetra.defter.data.PartyE
import com.alnolia.shared.defter.DBusiness

/**
 * Captures the screen's values so partyScreenAction can later be called with only the string
 * argument.
 */
internal class PartyScreenLambda13(
    private val context: Context,
    private val partyId: String,
    private val business: DBusiness?,
    private val party: PartyE,
    private val amount: Long,
    private val flag: Boolean,
    private val values: Map<String, Long>,
) : (String?) -> Any? {
    override fun invoke(p1: String?): Any? = whatsappReminder(context, partyId, business, party, amount, flag, values, p1)
}

/*
 * Fetches the party's entries through repo.dao.entriesAsc, then passes them with the business
 * name, phone and personal flag to StatementPdf.create. The returned uri is handed to
 * Contact.sendFile as "application/pdf", along with mobile and a title built from the party name.
 */
package com.cybetra.defter.ui

import android.content.Context
import com.cybetra.defter.data.PartyE
import com.cybetra.defter.data.Repo
import com.alnolia.shared.defter.DBusiness

/**
 * Karşı tarafın hareketlerinden hesap ekstresi PDF'i oluşturur ve
 * Contact.sendFile üzerinden paylaşır.
 */
class SendStatementAction(
    private val context: Context,
    private val business: DBusiness?,
    private val p: PartyE,
    private val repo: Repo,
    private val personal: Boolean,
    private val mobile: String?,
) {
    /**
     * This is a suspend function, so it must run in a coroutine; the PDF is built only after the
     * entries load, and sending waits for the PDF.
     */
    suspend operator fun invoke() {
        val entries = repo.dao.entriesAsc(p.id)
        val uri =
            StatementPdf.create(
                context,
                business?.name ?: "",
                business?.phone ?: "",
                p,
                entries,
                personal,
            )
        Contact.sendFile(context, uri, "application/pdf", mobile, "${p.name} hesap ekstresi")
    }
}

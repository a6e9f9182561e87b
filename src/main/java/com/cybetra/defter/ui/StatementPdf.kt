/*
 * Builds a statement PDF for one party with Android's PdfDocument, writes it into the app cache
 * and returns a FileProvider Uri for sharing. It first walks the entries in the given order and
 * keeps a running balance per currency, pairing each entry with its balance at that point. The
 * local header() is always called first, because it is what opens a page. It also closes the
 * previous page with drawFooter, redraws the party and balance header, and resets the shared y
 * cursor. The final page is closed separately after the grand total, and then the document is
 * written and closed.
 */
package com.cybetra.defter.ui

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import androidx.core.content.FileProvider
import com.cybetra.defter.data.EntryE
import com.cybetra.defter.data.PartyE
import com.alnolia.shared.defter.DefterCurrency
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs

/** Borç/alacak ekstresini PDF olarak üreten küçük yardımcı (PdfDocument, harici bağımlılık yok). */
object StatementPdf {

    /** Ekstreyi üretip FileProvider üzerinden paylaşılabilir Uri döndürür. */
    fun create(
        context: Context,
        business: String,
        businessPhone: String,
        party: PartyE,
        entriesAsc: List<EntryE>,
        personal: Boolean = false
    ): Uri {
        // 595 by 842 points is A4 at 72 points per inch, and every coordinate below is in those
        // points.
        val doc = PdfDocument()
        val pageW = 595
        val pageH = 842
        val margin = 40f

        val title = Paint().apply { textSize = 18f; typeface = Typeface.DEFAULT_BOLD; isAntiAlias = true }
        val bold = Paint().apply { textSize = 10.5f; typeface = Typeface.DEFAULT_BOLD; isAntiAlias = true }
        val text = Paint().apply { textSize = 10f; isAntiAlias = true }
        val small = Paint().apply { textSize = 9f; color = 0xFF64748B.toInt(); isAntiAlias = true }
        val line = Paint().apply { color = 0xFFE2E8F0.toInt(); strokeWidth = 0.8f }
        // Returns a right-aligned copy, so the base paints stay left-aligned; each call allocates
        // a new Paint.
        val right = { p: Paint -> Paint(p).apply { textAlign = Paint.Align.RIGHT } }
        // 5 sütun: Tarih | Açıklama | Borç | Ödeme | Bakiye
        val colDate = margin
        val colDesc = 110f
        val colDebit = 385f // sağa hizalı
        val colCredit = 470f
        val colBal = 555f   // sağa hizalı, sağ kenara dayalı
        // (385 - 80) - 110 = 195 pt, which leaves 80 pt left of the debit column's right edge for
        // the right-aligned amount.
        val descWidth = (colDebit - 80f) - colDesc

        // Para birimi başına yürüyen bakiye; her kayıt o andaki bakiyesiyle eşlenir.
        val runBal = HashMap<String, Long>()
        val acct = ArrayList<Pair<EntryE, Long>>()
        for (e in entriesAsc) {
            // GAVE adds the amount and any other type subtracts it, per currency. For example,
            // GAVE 10000 then another type 2500 in TRY gives balances of 10000 and 7500.
            runBal[e.currency] = (runBal[e.currency] ?: 0L) + if (e.type == "GAVE") e.amountKurus.toLong() else -e.amountKurus.toLong()
            acct.add(e to runBal[e.currency]!!)
        }
        // A positive TRY balance means the party owes, which selects the "Borcunuz"/"Bana borcun"
        // label below. With no entries it is 0.
        val totalTry = runBal["TRY"] ?: 0L
        // Zero foreign balances are dropped only from the summaries; their rows are still listed.
        val foreign = runBal.filter { it.key != "TRY" && it.value != 0L } // sıfırlananlar gösterilmez

        // Alt bilgi boyaları: logo çerçevesi, kâğıt yüzeyi, koyu çizgiler ve bağlantı.
        val accent = Paint().apply { color = 0xFFE8590C.toInt(); isAntiAlias = true }
        val dark = Paint().apply { color = 0xFF1E2B3C.toInt(); isAntiAlias = true }
        val white = Paint().apply { color = 0xFFFFFFFF.toInt(); isAntiAlias = true }
        val link = Paint(bold).apply { color = 0xFFE8590C.toInt(); textSize = 9.5f }

        // pageNo, page and y are shared mutable state between header(), the row loop and the
        // closing code.
        var pageNo = 0
        var page: PdfDocument.Page? = null
        var y = 0f

        // Önceki sayfayı kapatıp yeni sayfa açar; sayfa başlığını ve tablo başlığını çizer.
        fun header() {
            // Önceki sayfayı alt bilgisiyle kapat.
            page?.let {
                // On the first call page is null, so no footer is drawn and no page is finished.
                drawFooter(pageH, margin, pageW, line, accent, white, dark,
                    bold, small, right, link, it)
                doc.finishPage(it)
            }
            pageNo++
            page = doc.startPage(PdfDocument.PageInfo.Builder(pageW, pageH, pageNo).create())
            val c = page!!.canvas
            y = margin + 6f

            c.drawText(business, margin, y + 12f, title)
            if (businessPhone.isNotBlank()) c.drawText(businessPhone, margin, y + 28f, small)
            c.drawText(if (personal) "HESAP DÖKÜMÜ" else "HESAP EKSTRESİ", pageW - margin, y + 12f, right(bold))
            // This is the generation date, repeated with the page number on every page.
            c.drawText("${day(System.currentTimeMillis())} · sayfa $pageNo", pageW - margin, y + 28f, right(small))
            y += 50f

            c.drawText(party.name, margin, y, bold)
            if (party.phone.isNotBlank()) c.drawText(party.phone, margin, y + 14f, small)
            c.drawText(
                when {
                    totalTry > 0 -> (if (personal) "Bana borcun: " else "Borcunuz: ") + money(totalTry)
                    totalTry < 0 -> (if (personal) "Sana borcum: " else "Alacağınız: ") + money(-totalTry)
                    else -> "Bakiye: 0,00 ₺"
                },
                pageW - margin, y, right(bold)
            )
            // Dövizler ayrı satırlar halinde.
            foreign.entries.forEachIndexed { i, (cur, bal) ->
                val txt = if (bal > 0) (if (personal) "Bana borcun: " else "Borcunuz: ")
                else (if (personal) "Sana borcum: " else "Alacağınız: ")
                c.drawText(txt + DefterCurrency.format(abs(bal), cur), pageW - margin, y + 14f * (i + 1), right(bold))
            }
            // Each foreign balance line takes 14 pt. Two foreign currencies move y by 28 + 30 =
            // 58.
            y += 14f * foreign.size + 30f

            c.drawText("Tarih", colDate, y, small)
            c.drawText("Açıklama", colDesc, y, small)
            c.drawText(if (personal) "Verilen" else "Borç", colDebit, y, right(small))
            c.drawText(if (personal) "Alınan" else "Ödeme", colCredit, y, right(small))
            c.drawText("Bakiye", colBal, y, right(small))
            y += 6f
            c.drawLine(margin, y, pageW - margin, y, line)
            y += 14f
        }

        header()

        for ((e, bal) in acct) {
            // Each row consumes 20 pt, and a new page starts once y passes 842 - 100 = 742,
            // keeping rows clear of the footer area.
            if (y > pageH - 100f) header() // taşmaya karşı: yeni sayfada başlığı tekrar et
            val c = page!!.canvas
            val isGave = e.type == "GAVE"
            c.drawText(day(e.dateMillis), colDate, y, text)
            var desc = e.note.ifBlank { if (personal) { if (isGave) "Verdim" else "Aldım" } else { if (isGave) "Alışveriş" else "Ödeme" } }
            e.planCount?.let { desc += " · taksit ${e.planNo}/$it" }
            e.dueMillis?.let { desc += " (vade ${day(it)})" }
            // Uzun açıklamayı “Borç/Ödeme” sütununa taşırmadan, sütuna sığacak kadar keser.
            val fit = text.breakText(desc, true, descWidth, null).coerceAtMost(desc.length).coerceAtLeast(0)
            // One more character is dropped so the appended ellipsis also fits.
            if (fit < desc.length) desc = desc.take(fit).dropLast(1) + "…"
            c.drawText(desc, colDesc, y, text)
            // GAVE amounts go in the debit column and others in the credit column; the running
            // balance always goes in the last column.
            c.drawText(amount(e.amountKurus, e.currency), if (isGave) colDebit else colCredit, y, right(text))
            c.drawText(amount(bal, e.currency), colBal, y, right(text)) // kaydın o andaki bakiyesi
            y += 6f
            c.drawLine(margin, y, pageW - margin, y, line)
            y += 14f
        }

        // With no entries the single page from header() still gets this note, the zero total and
        // the footer.
        if (acct.isEmpty()) { page!!.canvas.drawText("Kayıt yok", margin, y, small); y += 20f }

        // Genel toplam bakiye satırı (TL + varsa döviz ayrı satırlar değil, tek özet).
        page!!.canvas.drawText(
            "Genel bakiye: " + buildList {
                // The TRY sign is written manually around money(), while foreign balances are
                // passed to format with their sign.
                add(if (totalTry >= 0) money(totalTry) else "-${money(-totalTry)}")
                for ((cur, bal) in foreign) add(DefterCurrency.format(bal, cur))
            }.joinToString(" · "),
            pageW - margin, y + 10f, right(bold)
        )

        // Son sayfanın alt bilgisi (her sayfadakiyle aynı çizim).
        drawFooter(pageH, margin, pageW, line, accent, white, dark, bold, small, right, link, page!!)
        doc.finishPage(page!!)

        val dir = File(context.cacheDir, "ekstre").apply { mkdirs() }
        // Every earlier export in this folder is deleted, so the file behind a previously returned
        // Uri disappears.
        dir.listFiles()?.forEach { it.delete() }
        // Dosya adı için kişi adından harf, rakam ve boşluk dışındaki karakterleri at.
        val safe = party.name.replace(Regex("[^A-Za-z0-9ÇĞİÖŞÜçğıöşü ]"), "").trim().replace(' ', '_').ifEmpty { "ekstre" }
        val file = File(dir, "Ekstre_${safe}_${day(System.currentTimeMillis()).replace('.', '-')}.pdf")
        // The document is closed in finally even if writing throws, and the exception still
        // propagates.
        try { FileOutputStream(file).use { doc.writeTo(it) } } finally { doc.close() }
        // The authority must match a FileProvider configured for this package, otherwise
        // getUriForFile throws.
        return FileProvider.getUriForFile(context, "${context.packageName}.files", file)
    }

    // TL kayıtları money() ile; dövizler kendi para birimiyle gösterilir.
    private fun amount(kurus: Long, currency: String): String =
        if (currency == "TRY") money(kurus) else DefterCurrency.format(kurus, currency)

    // Her sayfanın altındaki imza: vektörle çizilen logo, yanında iki satır yazı ve sağda bağlantı.
    private fun drawFooter(pageH: Int, margin: Float, pageW: Int,
                           line: Paint, frame: Paint, paper: Paint, ring: Paint,
                           main: Paint, small: Paint, right: (Paint) -> Paint,
                           linkColor: Paint, page: PdfDocument.Page) {
        val c = page.canvas
        // fy = 842 - 40 - 22 = 780, so the 22 pt logo ends exactly at the bottom margin, and the
        // rule sits 10 pt above it.
        val fy = pageH - margin - 22f
        c.drawLine(margin, fy - 10f, pageW - margin, fy - 10f, line)
        // Logo 108 birimlik ölçüsünden 22 pt'ye ölçeklenerek çizilir.
        val s = 22f / 108f
        // save/restore confine the translate and scale to the logo, so the text after restore uses
        // page coordinates.
        c.save()
        c.translate(margin, fy)
        c.scale(s, s)
        c.drawRoundRect(0f, 0f, 108f, 108f, 24f, 24f, frame)
        c.drawRoundRect(31f, 27f, 73f, 81f, 7f, 7f, paper)
        c.drawRoundRect(31f, 27f, 41f, 81f, 5f, 5f, ring)
        c.drawRect(36f, 27f, 41f, 81f, ring)
        // Kâğıt üzerindeki üç satır çizgisi.
        val strokePaint = Paint(ring).apply { strokeWidth = 3.6f; strokeCap = Paint.Cap.ROUND; style = Paint.Style.STROKE }
        c.drawLine(47f, 46f, 65f, 46f, strokePaint)
        c.drawLine(47f, 55f, 65f, 55f, strokePaint)
        c.drawLine(47f, 64f, 59f, 64f, strokePaint)
        // Köşedeki halka.
        c.drawCircle(73f, 33f, 11f, frame)
        c.drawCircle(73f, 33f, 8.5f, paper)
        c.drawCircle(73f, 33f, 3.3f, frame)
        c.restore()
        // The text starts 30 pt in, which is past the 22 pt logo plus an 8 pt gap.
        c.drawText("Örnek Uygulama ile hazırlandı", margin + 30f, fy + 9f, main)
        c.drawText("Veresiye ve borçlarınızı siz de ücretsiz tutun", margin + 30f, fy + 21f, small)
        c.drawText("ornek-uygulama.example", pageW - margin, fy + 15f, right(linkColor))
    }
}

package com.cybetra.defter.data

import com.alnolia.shared.defter.DefterCurrency
import java.time.LocalDate

/**
 * Taşınma dosyası: cari kartları, TL açılış bakiyeleri ve Bilgi sayfası (döviz/altın bakiyesi
 * aktarılmayan kişilerin listesi). Geçmiş hareketler taşınmaz.
 */
object CybetraExport {

    /** [parties] kart, [balances] sıfır olmayan TL bakiye, [skippedOthers] döviz/altın bakiyeli kişi sayısı. */
    class Result(val sheets: List<Xlsx.OutSheet>, val parties: Int, val balances: Int, val skippedOthers: Int)

    fun build(rows: List<PartyRow>): Result {
        val today = LocalDate.now(Ledger.ZONE)
        fun head(vararg s: String) = s.map { Xlsx.Out(it, Xlsx.Style.HEADER) }
        val cards = Xlsx.OutSheet(
            "Cari kartları",
            listOf(30, 12, 16, 36),
            listOf(head("Cari adı", "Cari türü", "Telefon", "Açıklama")) + rows.map { r ->
                listOf(
                    Xlsx.Out(r.party.name),
                    Xlsx.Out(if (r.party.kind == "TEDARIKCI") "Tedarikçi" else "Müşteri"),
                    Xlsx.Out(r.party.phone),
                    Xlsx.Out(r.party.note),
                )
            },
        )
        // Artı bakiye: kişi borçlu (alacağım); eksi: kişi alacaklı (vereceğim). Tutar hep artı.
        val open = rows.filter { it.balance != 0L }
        val balances = Xlsx.OutSheet(
            "Açılış bakiyeleri",
            listOf(30, 14, 9, 12),
            listOf(head("Cari adı", "Tutar (TL)", "Yön", "Tarih")) + open.map { r ->
                listOf(
                    Xlsx.Out(r.party.name),
                    Xlsx.Out(Math.abs(r.balance) / 100.0, Xlsx.Style.MONEY),
                    Xlsx.Out(if (r.balance > 0) "Borç" else "Alacak"),
                    Xlsx.Out(today),
                )
            },
        )
        val others = rows.filter { it.others.isNotEmpty() }
        val info = Xlsx.OutSheet(
            "Bilgi",
            listOf(40, 40),
            listOf(
                listOf(Xlsx.Out("Defter aktarım dosyası", Xlsx.Style.HEADER), Xlsx.Out(today)),
                listOf(Xlsx.Out("Cari kartı"), Xlsx.Out(rows.size)),
                listOf(Xlsx.Out("Açılış bakiyesi (TL)"), Xlsx.Out(open.size)),
                emptyList(),
                listOf(Xlsx.Out("Yön: Borç = kişi size borçlu (alacağım), Alacak = siz ona borçlusunuz (vereceğim).", Xlsx.Style.NOTE)),
                listOf(Xlsx.Out("Geçmiş hareketler taşınmaz; döviz ve altın bakiyeleri aşağıda listelenir, elle girilir.", Xlsx.Style.NOTE)),
            ) + if (others.isEmpty()) emptyList() else listOf(emptyList<Xlsx.Out>(), head("Kişi", "Döviz / altın bakiyesi")) +
                others.map { r ->
                    listOf(Xlsx.Out(r.party.name), Xlsx.Out(r.others.entries.joinToString(", ") { DefterCurrency.format(it.value, it.key) }))
                },
            false,
        )
        return Result(listOf(cards, balances, info), rows.size, open.size, others.size)
    }
}

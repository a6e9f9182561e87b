package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/**
 * Barkod/karekod okumasının sonucu: fatura/fiş alanları ya da çek karekodu alanları.
 */
@Serializable
data class ScanResult(
    val kind: ScanKind,
    val source: String,

    // ---- Fatura / fiş ----
    /** Gönderici VKN/TCKN. */
    val sellerId: String? = null,
    /** Alıcı kimliği. */
    val buyerId: String? = null,
    /** Gönderici unvanı / ad-soyadı. */
    val sellerName: String? = null,
    /** Belge numarası. */
    val number: String? = null,
    /** Belge tarihi (epoch günü). */
    val dateEpochDay: Long? = null,
    /** ETTN. */
    val ettn: String? = null,
    /** Para birimi. */
    val currency: String? = null,
    /** Fatura türü adı. */
    val invoiceType: String? = null,
    /** Senaryo adı. */
    val scenario: String? = null,

    // ---- Toplamlar (kuruş) ----
    val netKurus: Long? = null,
    val vatKurus: Long? = null,
    val totalKurus: Long? = null,
    /** Ödenecek tutar — varsa asıl tutar budur. */
    val payableKurus: Long? = null,
    /** Oran → matrah (kuruş). */
    val baseByRate: Map<Int, Long> = emptyMap(),
    /** Oran → KDV tutarı (kuruş). */
    val vatByRate: Map<Int, Long> = emptyMap(),

    // ---- Çek karekodu ----
    val bankCode: String? = null,
    val bankName: String? = null,
    val branchCode: String? = null,
    val accountNo: String? = null,
    val chequeNo: String? = null,

    // ---- Karekodda bulunan grup etiketleri ----
    val groups: List<String> = emptyList(),

    /** Ham metnin tamamı. */
    val raw: String = "",
) {
    /** Fatura/fiş tipi mi. */
    val isInvoice: Boolean
        get() = kind == ScanKind.EFATURA || kind == ScanKind.EARSIV || kind == ScanKind.FIS

    /** Bulunan alan sayısı. */
    val found: Int
        get() = listOfNotNull(sellerId, number, dateEpochDay, totalKurus, payableKurus, chequeNo, bankCode).size

    /** Öne çıkan tutar: ödenecek varsa o, yoksa toplam. */
    val amountKurus: Long?
        get() = payableKurus ?: totalKurus
}

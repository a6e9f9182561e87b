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
    val vkn: String? = null,
    /** Alıcı kimliği. */
    val aliciVkn: String? = null,
    /** Gönderici unvanı / ad-soyadı. */
    val counterparty: String? = null,
    /** Belge numarası. */
    val docNo: String? = null,
    /** Belge tarihi (epoch günü). */
    val date: Long? = null,
    /** ETTN. */
    val ettn: String? = null,
    /** Para birimi. */
    val currency: String? = null,
    /** Fatura türü adı. */
    val docType: String? = null,
    /** Senaryo adı. */
    val senaryo: String? = null,

    // ---- Toplamlar (kuruş) ----
    val preVatAmount: Long? = null,
    val vatAmount: Long? = null,
    val total: Long? = null,
    /** Ödenecek tutar — varsa asıl tutar budur. */
    val payable: Long? = null,
    /** Oran → matrah (kuruş). */
    val matrahByRate: Map<Int, Long> = emptyMap(),
    /** Oran → KDV tutarı (kuruş). */
    val kdvByRate: Map<Int, Long> = emptyMap(),

    // ---- Çek karekodu ----
    val bankCode: String? = null,
    val bankName: String? = null,
    val branch: String? = null,
    val account: String? = null,
    val chequeSerial: String? = null,

    // ---- Karekodda bulunan grup etiketleri ----
    val segments: List<String> = emptyList(),

    /** Ham metnin tamamı. */
    val raw: String = "",
) {
    /** Fatura/fiş tipi mi. */
    val isInvoice: Boolean
        get() = kind == ScanKind.EFATURA || kind == ScanKind.EARSIV || kind == ScanKind.FIS

    /** Bulunan alan sayısı. */
    val found: Int
        get() = listOfNotNull(vkn, docNo, date, total, payable, chequeSerial, bankCode).size

    /** Öne çıkan tutar: ödenecek varsa o, yoksa toplam. */
    val amountKurus: Long?
        get() = payable ?: total
}

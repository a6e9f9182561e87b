package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Belge yükü.
 *
 * Tutarlar kuruş cinsindendir (özet alanları: gross/discount/net/vat/total).
 */
@Serializable
data class DocumentDto(
    /** Belge kimliği. */
    val id: String,
    /** Belge tipi. */
    val type: String,
    /** Belge numarası. */
    val number: String,
    val customerId: String,
    val userId: String,
    val dateMillis: Long,
    val dueDays: Int = 0,
    val footerDiscountBp: Long = 0,
    val note: String? = null,
    val lines: List<DocumentLineDto>,
    val grossKurus: Long,
    val discountKurus: Long,
    val netKurus: Long,
    val vatKurus: Long,
    val totalKurus: Long,
    val lat: Double? = null,
    val lon: Double? = null,
    val campaignFooterBp: Long = 0,
    val campaignFooterId: String? = null,
    /** Belge durumu; varsayılan NEW. */
    val status: String = "NEW",
    val returnReason: String? = null,
    val externalNo: String? = null,
    val despatchNo: String? = null,
    val despatchDateMillis: Long? = null,
    val shipDateMillis: Long? = null,
    val depotId: String? = null,
    val validUntilMillis: Long? = null,
    /** İlgili teklifin kimliği (varsa). */
    val quoteId: String? = null,
    /** İlgili onayın kimliği (varsa). */
    val approvalId: String? = null,
    val applyStock: Boolean = true,
    val applyLedger: Boolean = true,
)

package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Fatura kaydı; satırları [EkoInvoiceLine] listesidir.
 */
@Serializable
data class EkoInvoice(
    val sellerDocId: String,
    val number: String,
    val dateMillis: Long,
    val totalKurus: Long,
    val lines: List<EkoInvoiceLine>,
    val importedNumber: String? = null,
    val orderNumber: String? = null,
    val eKind: String? = null,
    val eNumber: String? = null,
    // Tür etiketi; varsayılan "FATURA".
    val kind: String = "FATURA",
)

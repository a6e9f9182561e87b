package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Fatura kalemi.
 * • `totalKurus`: satır toplamı (kuruş).
 * • `matchProductId`: eşleşen ürünün kimliği; eşleşme yoksa null.
 */
@Serializable
data class EkoInvoiceLine(
    val sellerProductId: String,
    val name: String,
    val qtyMilli: Long,
    val unitName: String,
    val totalKurus: Long,
    val matchProductId: String? = null,
    /** Eşleşen ürünün adı. */
    val matchName: String? = null,
    val matchBy: String? = null,
)

package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from decoded input and then take those defaults; sellerId,
 * sellerName, customerTitle and products are required.
 */
@Serializable
data class SShop(
    val sellerId: String,
    val sellerName: String,
    val sellerPhone: String? = null,
    val customerTitle: String,
    val products: List<SProduct>,
    val open: Boolean = true,
    val notice: String? = null,
    val wantsLocation: Boolean = true,
    /** Müşterinin bakiyesi (kuruş); yoksa null. */
    val balanceKurus: Long? = null,
    /** Müşteri uygulamada ödeme yapabilir mi. */
    val canPay: Boolean = false,
    /** Sipariş satırları. */
    val orders: List<SOrderRow> = emptyList(),
    /** Genel ürün kataloğu mu. */
    val catalog: Boolean = false,
)

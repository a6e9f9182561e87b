package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Müşteri hesabı: kuruş cinsinden bakiye, hesap hareketleri, ödeme izni,
 * isteğe bağlı kampanya ve gizlilik bayrağı.
 */
@Serializable
data class SAccount(
    val balanceKurus: Long,
    val ledger: List<SLedgerRow>,
    val canPay: Boolean,
    val promo: SPromo? = null,
    val hidden: Boolean = false,
)

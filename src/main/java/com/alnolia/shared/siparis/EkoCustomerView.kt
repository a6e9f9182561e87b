package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Eko müşteri kartı görünümü.
 */
@Serializable
data class EkoCustomerView(
    val set: EkoCustomerSet,
    /** Müşteriye ait kategoriler. */
    val allCategories: List<String> = emptyList(),
    /** Bağlı firma; yoksa null. */
    val linkedFirm: String? = null,
    /** Cihaz sayısı. */
    val devices: Int = 0,
    /** Güven düzeyi; yoksa null. */
    val trust: String? = null,
    /** Müşterinin telefonu; yoksa null. */
    val phone: String? = null,
    /** Başka yerlerde engellenme sayısı. */
    val blockedElsewhere: Int = 0,
    /** Telefon doğrulandı mı. */
    val phoneVerified: Boolean = false,
)

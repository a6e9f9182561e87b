package com.alnolia.shared.domain

/**
 * Toplamın KDV oranına göre dökümü.
 */
data class VatBucket(
    val rate: Int,
    val baseKurus: Long, // bu oranda KDV hariç temel
    val vatKurus: Long,  // bu oranın KDV tutarı
)

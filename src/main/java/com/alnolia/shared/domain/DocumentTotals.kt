package com.alnolia.shared.domain

/**
 * All amounts are whole kuruş in Long, so this holder never rounds anything itself.
 */
data class DocumentTotals(
    val lines: List<LineResult>,
    val grossKurus: Long,      // iskontosuz brüt toplam
    val discountKurus: Long,   // toplam iskonto
    val netKurus: Long,        // KDV'siz net toplam
    val vatKurus: Long,
    val totalKurus: Long,
    val vatBuckets: List<VatBucket>,
)

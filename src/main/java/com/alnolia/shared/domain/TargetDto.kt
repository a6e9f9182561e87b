package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/**
 * Saha elemanı hedef tanımı.
 */
@Serializable
data class TargetDto(
    val id: String,
    val userId: String,          // hedefin sahibi saha elemanı
    val period: String,          // hedef dönemi
    val kind: String,            // TargetKind
    val name: String? = null,    // özel metrik adı
    val targetValue: Long,       // hedef değeri
    val productIds: List<String> = emptyList(),  // ürün filtresi
    val brand: String? = null,   // marka filtresi
    val category: String? = null,// kategori filtresi
    val largestUnit: Boolean = true,
    val tiers: List<BonusTier> = emptyList(), // bonus dilimleri
    val updatedAt: Long = 0,
)

package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Missing JSON keys decode to these defaults; 420 and 1200 minutes give 07:00–20:00, Monday to
 * Saturday.
 */
@Serializable
data class CafeSettingsDto(
    val open: Boolean = true,
    val notice: String? = null,
    val checkLocation: Boolean = true,
    val radiusM: Int = 250,
    val aliases: Map<String, String> = emptyMap(),
    val options: Map<String, String> = emptyMap(),
    // ZAMANLAYICI: mesai saatleri ve açılış/kapanış takvimi.
    val hoursOn: Boolean = false,
    val openMin: Int = 420,      // saat*60 + dakika
    val closeMin: Int = 1200,
    val days: List<Int> = listOf(1, 2, 3, 4, 5, 6),  // 1=Pzt .. 7=Paz
    val autoOpen: Boolean = true,
    val nextChangeAt: Long? = null   // bir sonraki geçiş zamanı
)

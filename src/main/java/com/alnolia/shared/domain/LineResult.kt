package com.alnolia.shared.domain

/**
 * Satır hesabının sonucu. Tutarlar kuruş cinsindendir.
 */
data class LineResult(
    val grossKurus: Long,
    val discountKurus: Long,
    val netKurus: Long,
    val vatKurus: Long,
    val totalKurus: Long,
    val vatRate: Int,
)

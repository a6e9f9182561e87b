package com.alnolia.shared.domain

/** belge özeti. fromDespatch = bu despatch'ten üretilen faturanın satışı çift saymasın. */
data class DayDoc(
    val type: String,
    val totalKurus: Long,
    val customerId: String,
    val fromDespatch: Boolean = false,
)

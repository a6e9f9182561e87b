package com.alnolia.shared.domain

/** tek tahsilat/ödeme özeti. direction OUT = ödeme, diğerleri tahsilat sayılır. */
data class DayPay(
    val type: String,
    val direction: String,
    val amountKurus: Long,
    val customerId: String,
)

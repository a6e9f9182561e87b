package com.alnolia.shared.domain

// müşteri ziyareti; result == "NO_SALE" satışsız ziyaret olarak sayılır.
data class DayVisit(
    val customerId: String,
    val result: String,
)

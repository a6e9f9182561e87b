package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/**
 * Yazdırılacak belgenin (fiş ya da makbuz) tüm verisi.
 *
 * Tamamen immutable + [Serializable]. Tutar alanları kuruş cinsindendir.
 */
@Serializable
public data class SlipDocData(
    val type: String,
    val number: String,
    val dateMillis: Long,
    val externalNo: String? = null,
    val customer: SlipCustomer,
    val lines: List<SlipDocLine>,
    val discountKurus: Long,
    val netKurus: Long,
    val vatKurus: Long,
    val totalKurus: Long,
    val prevBalanceKurus: Long? = null,
    val paidKurus: Long = 0L,
    val note: String? = null,
    val userName: String,
    val vehiclePlate: String? = null,
    val showBalance: Boolean = true,
)

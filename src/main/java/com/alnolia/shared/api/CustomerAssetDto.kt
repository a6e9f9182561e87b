/*
 * Holds one asset given to a customer as a kotlinx-serializable record, linked to its owner by
 * customerId.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * The status field holds a CustomerAssetStatus code and defaults to AT_CUSTOMER. The deposit
 * defaults to zero.
 */
@Serializable
data class CustomerAssetDto(
    val id: String,
    val customerId: String,
    val customerTitle: String? = null,
    val name: String,
    val serialNo: String? = null,
    val givenEpochDay: Long,
    val depositKurus: Long = 0,
    val status: String = CustomerAssetStatus.AT_CUSTOMER,
    val returnedEpochDay: Long? = null,
    val note: String? = null,
)

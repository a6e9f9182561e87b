package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/**
 * Fişteki müşteri. Only title is required; absent optional fields decode as null.
 */
@Serializable
data class SlipCustomer(
    val title: String,
    val signName: String? = null,
    val address: String? = null,
    val district: String? = null,
    val city: String? = null,
    val phone: String? = null,
    val taxNo: String? = null,
    val taxOffice: String? = null,
)

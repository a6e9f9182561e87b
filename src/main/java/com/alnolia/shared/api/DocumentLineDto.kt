/*
 * Carries one document line with its quantity, unit price, discounts, VAT rate and precomputed
 * net, VAT and total amounts as integers, plus optional lot, expiry and campaign links.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the serializer, and fields with defaults may be left out of
 * incoming data.
 */
@Serializable
data class DocumentLineDto(
    val id: String,
    val productId: String,
    val unitCode: String,
    val qtyMilli: Long,
    val unitPriceKurus: Long,
    val discountsBp: List<Long> = emptyList(),
    val vatRate: Int,
    val priceIncludesVat: Boolean = false,
    val netKurus: Long,
    val vatKurus: Long,
    val totalKurus: Long,
    val lot: String? = null,
    val expiryEpochDay: Long? = null,
    val sourceLineId: String? = null,
    val campaignId: String? = null,
    val campaignBp: Long = 0L,
)

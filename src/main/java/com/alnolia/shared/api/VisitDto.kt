/*
 * Serializable record of one customer visit: who made it, when, where, and its result.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from decoded JSON and then stay null.
 */
@Serializable
data class VisitDto(
  val id: String,
  val customerId: String,
  val userId: String,
  val startMillis: Long,
  val endMillis: Long? = null,
  val lat: Double? = null,
  val lon: Double? = null,
  val result: String,
  val noSaleReason: String? = null,
  val note: String? = null,
)

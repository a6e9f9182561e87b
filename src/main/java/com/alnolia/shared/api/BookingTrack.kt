package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/** BookingTrack — randevu takip veri modeli (camelCase alanlar, tek serileştirme):
 *  token (jeton) + url + iptal için kapı (canCancel) birlikte tutulur. */
@Serializable
public data class BookingTrack(
    val firmName: String,
    val firmPhone: String? = null,
    val address: String? = null,
    val slug: String? = null,
    val serviceName: String,
    val staffName: String? = null,
    val startAt: Long,
    val durationMin: Int,
    val priceKurus: Long = 0,
    val name: String,
    val status: String,
    val statusText: String,
    val canCancel: Boolean,
    val token: String,
    val url: String
)

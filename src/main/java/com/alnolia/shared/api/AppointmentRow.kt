package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * İşletmenin bir randevu satırı. Fiyat kuruş cinsinden tamsayıdır; [status] ve [source]
 * düz dizgi olarak taşınır, [statusTitle] ise olduğu gibi gösterilecek başlıktır.
 */
@Serializable
data class AppointmentRow(
    val id: String,
    val serviceId: String? = null,
    val serviceName: String,
    val durationMin: Int,
    val priceKurus: Long = 0,
    val staffId: String? = null,
    val staffName: String? = null,
    val customerId: String? = null,
    val customerTitle: String? = null,
    val name: String,
    val phone: String? = null,
    val note: String? = null,
    val startAt: Long,
    /** Randevunun takvim günü (epoch günü). */
    val epochDay: Long,
    /** O günün 00:00'ından itibaren başlangıç dakikası. */
    val startMin: Int,
    val status: String,
    val statusTitle: String,
    val source: String,
    val trackUrl: String? = null,
    val cancelNote: String? = null,
    val createdAt: Long,
)

package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/** Cari kart. */
@Serializable
data class CustomerDto(
    val id: String,
    val code: String,
    val title: String,
    val taxNo: String? = null,
    val taxOffice: String? = null,
    val phone: String? = null,
    val address: String? = null,
    val district: String? = null,        // ilçe
    val city: String? = null,            // şehir
    val lat: Double? = null,
    val lon: Double? = null,
    // Limitler / politika
    val riskLimitKurus: Long? = null,
    val paymentDays: Int = 0,
    val priceListId: String? = null,
    val discountBp: Long = 0,            // baz indirim (bp)
    val salesRepId: String? = null,
    val routeDays: String = "",
    val routeOrder: Int = 0,
    val balanceKurus: Long = 0,
    val overdueKurus: Long = 0,
    val active: Boolean = true,
    val updatedAt: Long,
    val kind: String? = null,
    val status: String? = null,
    val signName: String? = null,        // tabela/kısa ad
    val workType: String? = null,
    val gsm: String? = null,
    val email: String? = null,
    val groupName: String? = null,
    val contactName: String? = null,
    val discount2Bp: Long? = null,
    val discount3Bp: Long? = null,
    val priceLevel: Int? = null,
    val eInvoice: Boolean? = null,       // e-Fatura mükellefi mi
    val visitMinutes: Int? = null,       // ziyaret süresi
    val note: String? = null,
    val shared: Boolean? = null,
    val lastPaymentMillis: Long? = null, // son tahsilat
    val containers: Map<String, Int> = emptyMap(), // kap -> adet
)

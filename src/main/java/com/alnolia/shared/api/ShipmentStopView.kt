package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Bir sevkıyatta teslimat sıralamasındaki tek durak.
 *
 * [address] / [district] / [phone] / [lat] / [lon] — teslimat adresi bilgileri; yoksa null.
 *
 * [hasSignature] — durağın imzası var mı. İmzanın kendisi bu görünümde taşınmaz, sadece varlığı bildirilir.
 *
 * [at] / [atLat] / [atLon] — durağın işlendiği an ve o andaki konum; yoksa null.
 */
@Serializable
data class ShipmentStopView(
    val id: String,
    val seq: Int,
    val documentId: String,
    val docType: String,
    val docNumber: String,
    val customerId: String,
    val customerTitle: String,
    val address: String? = null,
    val district: String? = null,
    val phone: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val totalKurus: Long,
    val status: String,
    val receiver: String? = null,
    val note: String? = null,
    val at: Long? = null,
    val hasSignature: Boolean = false,
    val atLat: Double? = null,
    val atLon: Double? = null
)

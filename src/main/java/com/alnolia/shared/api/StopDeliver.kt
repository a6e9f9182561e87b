package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/** Teslim isteği — alıcı adı + PNG imza + not + konum. */
@Serializable
data class StopDeliver(
    val receiver: String,
    val signaturePng: String? = null,
    val note: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
)

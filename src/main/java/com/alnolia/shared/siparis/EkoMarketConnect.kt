package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Eko market baglanti istegi.
 *
 * @param name       Musteri adi-soyadi (zorunlu)
 * @param phone      Telefon (zorunlu)
 * @param deviceName Cihaz adi
 * @param lat        Enlem (null olabilir)
 * @param lon        Boylam
 * @param accuracyM  Konum hassasiyeti (metre)
 * @param installId  Kurulum kimligi
 */
@Serializable
data class EkoMarketConnect(
    val name: String,
    val phone: String,
    val deviceName: String = "",
    val lat: Double? = null,
    val lon: Double? = null,
    val accuracyM: Int? = null,
    val installId: String = "",
    // SMS onayi — telefon dogrulama.
    val smsId: String? = null,
    val smsCode: String? = null,
)

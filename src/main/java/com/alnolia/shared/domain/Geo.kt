package com.alnolia.shared.domain

import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/** Ziyaret GPS'inin saf formülleri. */
object Geo {
    /** Konum bilinip de dükkandan bu uzaklıktan fazla ziyarete uyarı çıkar. */
    const val FAR_METERS = 300

    /** Koordinat güvenilir mi: iki uç da var, aralıkta ve 0/0 değil. */
    fun valid(lat: Double?, lon: Double?): Boolean =
        lat != null && lon != null && lat in -90.0..90.0 && lon in -180.0..180.0 && !(lat == 0.0 && lon == 0.0)

    /** Haversine uzaklığı, metre. */
    fun distanceM(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Int {
        // Mean Earth radius in metres, on a spherical model.
        val r = 6371000.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        // Rounded to whole metres; one degree of latitude comes to about 111 195 m.
        return (r * 2 * asin(sqrt(a))).roundToInt()
    }

    /** Null güvenli kısayol: herhangi bir koordinat eksik veya kusurluysa null döner. */
    fun distanceOrNull(lat1: Double?, lon1: Double?, lat2: Double?, lon2: Double?): Int? =
        if (valid(lat1, lon1) && valid(lat2, lon2)) distanceM(lat1!!, lon1!!, lat2!!, lon2!!) else null

    /** "340 m" / "1,2 km". */
    fun describe(m: Int): String =
        if (m < 1000) "$m m" else String.format(Locale.forLanguageTag("tr"), "%.1f km", m / 1000.0)
}

package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

/**
 * Self-update katalogu tek-versiyon payload’ı:
 *  - versionCode    Int     APK’nın sürüm kodu
 *  - versionName    String  insan-okunur sürüm etiketi
 *  - url            String  APK adresi
 *  - sizeBytes      Long    APK byte uzunluğu
 *  - notes          String? changelog metni, yoksa null
 *  - minVersionCode Int     desteklenen en düşük sürüm kodu
 *  - publishedAt    Long    yayın zamanı
 *  - play           String? PlayStore bağlantısı, yoksa null
 */
@Serializable
data class DAppVersion(
    val versionCode: Int = 0,
    val versionName: String = "",
    val url: String = "",
    val sizeBytes: Long = 0,
    val notes: String? = null,
    val minVersionCode: Int = 0,
    val publishedAt: Long = 0,
    val play: String? = null,
)

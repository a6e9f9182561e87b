/*
 * Defines the stored asset status codes and maps each code to a display title.
 */
package com.alnolia.shared.api

object CustomerAssetStatus {
    const val AT_CUSTOMER = "MUSTERIDE"
    const val RETURNED = "GERI_ALINDI"
    const val LOST = "KAYIP"

    /**
     * An unknown code falls back to the AT_CUSTOMER title.
     */
    fun title(status: String): String = when (status) {
        AT_CUSTOMER -> "Müşteride"
        RETURNED -> "Geri alındı"
        LOST -> "Kayıp"
        else -> "Müşteride"
    }
}

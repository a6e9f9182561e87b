/*
 * String status codes and their Turkish display titles.
 */
package com.alnolia.shared.api

object LoadRequestStatus {
    const val PENDING = "PENDING"
    const val APPROVED = "APPROVED"
    const val REJECTED = "REJECTED"
    const val CANCELLED = "CANCELLED"

    /**
     * Unknown codes are returned unchanged, so title("X") gives "X".
     */
    fun title(status: String): String = when (status) {
        PENDING -> "Bekliyor"
        APPROVED -> "Yüklendi"
        REJECTED -> "Reddedildi"
        CANCELLED -> "Vazgeçildi"
        else -> status
    }
}

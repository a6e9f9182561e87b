/*
 * Defines the customer status codes, their full list, and a display title for each code.
 */
package com.alnolia.shared.api

object CustomerStatus {
    const val ACTIVE = "AKTIF"
    const val PASSIVE = "PASIF"
    const val LOCKED = "KILITLI"
    const val PROSPECT = "POTANSIYEL"

    val all = listOf(ACTIVE, PASSIVE, LOCKED, PROSPECT)

    /**
     * A null or unknown status shows the same title as ACTIVE.
     */
    fun title(status: String?): String = when (status) {
        ACTIVE -> "Aktif"
        PASSIVE -> "Pasif"
        LOCKED -> "Kilitli"
        PROSPECT -> "Potansiyel"
        else -> "Aktif"
    }
}

/*
 * Grades an expiry day against today in whole epoch days; a null expiry counts as OK.
 */
package com.alnolia.shared.domain

/** Son kullanma ufku hesabı (gün granülü). */
object ShelfLife {
    enum class Status { OK, NEAR, EXPIRED }

    fun status(expiryEpochDay: Long?, todayEpochDay: Long, warnDays: Int): Status =
        when {
            expiryEpochDay == null -> Status.OK
            expiryEpochDay < todayEpochDay -> Status.EXPIRED
            // With warnDays 7, an expiry from today up to 7 days ahead is NEAR, and 8 days ahead
            // is OK.
            expiryEpochDay - todayEpochDay <= warnDays -> Status.NEAR
            else -> Status.OK
        }
}

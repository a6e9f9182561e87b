/*
 * Compile-time string constants, so statuses travel as plain strings rather than an enum.
 */
package com.alnolia.shared.api

/** Sipariş/fatura belge durumları. */
object DocStatus {
    const val ORDERED = "ORDERED"
    const val INVOICED = "INVOICED"
    const val CANCELLED = "CANCELLED"
}

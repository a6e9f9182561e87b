/*
 * Defines the customer kind codes, and all lists the three of them in declaration order.
 */
package com.alnolia.shared.api

object CustomerKind {
    const val CUSTOMER = "MUSTERI"
    const val SUPPLIER = "TEDARIKCI"
    const val BOTH = "IKISI"

    val all = listOf(CUSTOMER, SUPPLIER, BOTH)
}

/*
 * Holds the stored string codes for the customer and supplier kinds.
 */
package com.alnolia.shared.defter

object DefterKind { const val CUSTOMER = "MUSTERI"; const val SUPPLIER = "TEDARIKCI" }

/*
 * Holds the string codes used for the IN and OUT cash types.
 */
package com.alnolia.shared.defter

object DefterCashType { const val IN = "GIRIS"; const val OUT = "CIKIS" }

/*
 * String codes for the two entry types, GAVE and GOT.
 */
package com.alnolia.shared.defter

object DefterEntryType { const val GAVE = "GAVE"; const val GOT = "GOT" }

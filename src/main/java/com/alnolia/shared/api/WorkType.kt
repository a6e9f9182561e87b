/*
 * Constant string codes for the cash and credit work types.
 */
package com.alnolia.shared.api

object WorkType {
  const val CASH = "PESIN"
  const val CREDIT = "VADELI"
}

/*
 * Supplies a shared function object that maps any argument, including null, to null.
 */
package com.cybetra.defter.ui

object RemindersNullContentType : (Any?) -> Nothing? {
  override fun invoke(it: Any?): Nothing? = null
}

/*
 * Content-type function that ignores its argument and always yields null.
 */
package com.cybetra.defter.ui

internal object PartyItemsNullType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}

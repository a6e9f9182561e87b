/*
 * Orders cash records by dateMillis, earliest first, for sorting lists.
 */
package com.cybetra.defter.data

private class CashDateComparator : Comparator<CashE> {
    override fun compare(first: CashE, second: CashE) = compareValues(first.dateMillis, second.dateMillis)
}

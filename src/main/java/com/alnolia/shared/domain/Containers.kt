package com.alnolia.shared.domain

import com.alnolia.shared.api.ContainerQty

object Containers {

    /** Containers to give for a sale: each (container, qty, qtyPerContainer) line yields
     *  qty / qtyPerContainer whole containers, summed per container; zero counts are dropped. */
    fun given(lines: List<Triple<String, Long, Long>>): Map<String, Int> =
        lines.filter { it.third > 0 && it.second > 0 }
            .groupBy { it.first }
            .mapValues { (_, rows) ->
                rows.sumOf { (_, qty, qtyPerContainer) -> qty / qtyPerContainer }
            }
            .mapValues { it.value.toInt() }
            .filterValues { it > 0 }

    /** Applies container movements to a balance: adds given, subtracts taken, drops zero entries. */
    fun apply(balance: Map<String, Int>, lines: List<ContainerQty>): Map<String, Int> {
        val mutable = balance.toMutableMap()
        // Repeated lines for one container add up, and a container missing from the balance starts
        // at 0.
        lines.forEach { line ->
            mutable[line.containerId] = (mutable[line.containerId] ?: 0) + line.given - line.taken
        }
        // Only entries that net to exactly zero are removed, so negative balances stay. For
        // example, 3 held, then 2 given and 5 taken, gives 0 and is dropped.
        return mutable.filterValues { it != 0 }
    }
}

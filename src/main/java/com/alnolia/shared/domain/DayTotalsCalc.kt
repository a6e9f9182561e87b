/*
 * Reduces one day's document, payment and visit summaries into one UserDayTotals, and merges two
 * totals field by field. build keeps only the sales-side document types, splits them per type,
 * splits payments by direction and unions customer ids from sales, collections and visits. plus
 * adds counts and amounts, merges per-type collection sums by key and unions customer lists,
 * taking epochDay from its first argument.
 */
package com.alnolia.shared.domain

import com.alnolia.shared.api.UserDayTotals

/**
 * per-user gün toplamı (tahsilat + satış).
 *
 * kural: satış cirosu = fatura + irsaliye; despatch'ten üretilen faturanın satışı
 * çift sayılmaz (fromDespatch). QUOTE yalnızca sayılır. OUT dışındaki ödemeler
 * tahsilat, OUT = ödeme.
 */
object DayTotalsCalc {

    /**
     * documents whose type is not in this set are dropped before any counting, so they reach no
     * count, sum or customer list.
     */
    private val salesSide = setOf("INVOICE", "DESPATCH", "ORDER", "RETURN", "QUOTE")

    fun build(
        epochDay: Long,
        docs: List<DayDoc>,
        pays: List<DayPay>,
        visits: List<DayVisit>,
    ): UserDayTotals {
        val sales = docs.filter { it.type in salesSide }
        val invoices = sales.filter { it.type == "INVOICE" }
        val despatches = sales.filter { it.type == "DESPATCH" }
        val orders = sales.filter { it.type == "ORDER" }
        val returns = sales.filter { it.type == "RETURN" }

        // any direction other than exactly "OUT", including a lower-case "out", is treated as a
        // collection.
        val collections = pays.filter { it.direction != "OUT" }
        val payOuts = pays.filter { it.direction == "OUT" }
        // example: invoice 100 with fromDespatch, its despatch 100 and a plain invoice 50 give
        // invoiceKurus 150 and despatchKurus 100, but salesKurus is 50 + 100 = 150, not 250.
        val invNd = invoices.filter { !it.fromDespatch }

        // customers from order, return and quote documents are included, but payment-out customers
        // are not; sorting makes the list independent of input order.
        val customers = (sales.map { it.customerId } + collections.map { it.customerId } +
            visits.map { it.customerId }).distinct().sorted()

        // collectionByType is an empty map when there are no collections, and it only holds types
        // that actually occurred.
        return UserDayTotals(
            epochDay = epochDay,
            invoiceCount = invoices.size,
            invoiceKurus = invoices.sumOf { it.totalKurus },
            despatchCount = despatches.size,
            despatchKurus = despatches.sumOf { it.totalKurus },
            salesKurus = invNd.sumOf { it.totalKurus } + despatches.sumOf { it.totalKurus },
            orderCount = orders.size,
            orderKurus = orders.sumOf { it.totalKurus },
            returnCount = returns.size,
            returnKurus = returns.sumOf { it.totalKurus },
            quoteCount = sales.count { it.type == "QUOTE" },
            collectionCount = collections.size,
            collectionByType = collections.groupBy { it.type }.mapValues { it.value.sumOf { p -> p.amountKurus } },
            paymentOutCount = payOuts.size,
            paymentOutKurus = payOuts.sumOf { it.amountKurus },
            visitedCustomerIds = customers,
            noSaleCount = visits.count { it.result == "NO_SALE" },
        )
    }

    /** iki toplamı birleştir; epochDay a'dan alınır. */
    fun plus(a: UserDayTotals, b: UserDayTotals): UserDayTotals =
        UserDayTotals(
            epochDay = a.epochDay,
            invoiceCount = a.invoiceCount + b.invoiceCount,
            invoiceKurus = a.invoiceKurus + b.invoiceKurus,
            despatchCount = a.despatchCount + b.despatchCount,
            despatchKurus = a.despatchKurus + b.despatchKurus,
            salesKurus = a.salesKurus + b.salesKurus,
            orderCount = a.orderCount + b.orderCount,
            orderKurus = a.orderKurus + b.orderKurus,
            returnCount = a.returnCount + b.returnCount,
            returnKurus = a.returnKurus + b.returnKurus,
            quoteCount = a.quoteCount + b.quoteCount,
            collectionCount = a.collectionCount + b.collectionCount,
            collectionByType = (a.collectionByType.keys + b.collectionByType.keys)
                .associateWith { (a.collectionByType[it] ?: 0L) + (b.collectionByType[it] ?: 0L) },
            paymentOutCount = a.paymentOutCount + b.paymentOutCount,
            paymentOutKurus = a.paymentOutKurus + b.paymentOutKurus,
            visitedCustomerIds = (a.visitedCustomerIds + b.visitedCustomerIds).distinct().sorted(),
            noSaleCount = a.noSaleCount + b.noSaleCount,
        )
}

/*
 * Currency codes with Turkish display labels, short symbols and an amount formatter; in label and
 * short, any code that matches no case, known or not, falls back to TL and ₺.
 */
package com.alnolia.shared.defter

object DefterCurrency {
    const val TRY = "TRY"
    const val USD = "USD"
    const val EUR = "EUR"
    const val GBP = "GBP"
    const val GOLD = "ALTIN"
    const val QUARTER = "CEYREK"

    val ALL = listOf(TRY, USD, EUR, GBP, GOLD, QUARTER)

    fun label(c: String): String = when (c) {
        USD -> "Dolar"
        EUR -> "Euro"
        GBP -> "Sterlin"
        GOLD -> "Gram altın"
        QUARTER -> "Çeyrek altın"
        else -> "TL"
    }

    fun short(c: String): String = when (c) {
        USD -> "$"
        EUR -> "€"
        GBP -> "£"
        GOLD -> "gr altın"
        QUARTER -> "çeyrek"
        else -> "₺"
    }

    /** amount = kurus; birim altın için amount = 100 * miktar. */
    fun format(amount: Long, c: String): String {
        val neg = amount < 0
        val abs = Math.abs(amount)
        // Groups thousands with dots by reversing, chunking into threes and reversing back:
        // -123456 in TRY gives whole "1.234", frac "56", result "-1.234,56 ₺".
        val whole = (abs / 100).toString().reversed().chunked(3).joinToString(".").reversed()
        val frac = (abs % 100).toString().padStart(2, '0')
        val number = if (c == GOLD || c == QUARTER) {
            // Gold units drop trailing fraction zeros: 150 gives "1,5 gr altın" and 200 gives "2
            // gr altın", while other currencies always show two decimals.
            if (frac == "00") whole else "$whole,${frac.trimEnd('0')}"
        } else "$whole,$frac"
        return (if (neg) "-" else "") + number + " " + short(c)
    }
}

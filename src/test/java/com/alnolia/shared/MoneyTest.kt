/*
 * Checks the shared money arithmetic. This covers document totals with chained and footer
 * discounts, range checks on line input, rounding and VAT conversion, sale price rules, risk and
 * shelf-life decisions, and money, quantity and word text. Amounts are integer kuruş, quantities
 * are thousandths, discounts are basis points and VAT is a whole percent. The expected values
 * below are traced by hand on those scales.
 */
package com.alnolia.shared

import com.alnolia.shared.defter.*
import com.alnolia.shared.domain.*
import org.junit.Assert.*
import org.junit.Test

/** L1 totals, L2 sale checks, L4 money and quantity text. */
class MoneyTest {

    @Test
    fun documentWithChainedDiscountAndTwoVatRates() {
        // Both lines take the 2% footer on top of their own discounts, and the document totals and
        // VAT buckets are summed from the two line results.
        val t = DocumentCalculator.document(
            listOf(
                // 2 × 100,00 at 20%, then 10% and 5% off
                LineInput(10_000, 2_000, 20, listOf(1_000, 500)),
                // 1,5 × 55,00 at 10%, VAT included
                LineInput(5_500, 1_500, 10, priceIncludesVat = true),
            ),
            footerDiscountBp = 200,
        )
        // Line one: 2 × 10_000 = 20_000 gross. Then ×0,90 = 18_000, ×0,95 = 17_100 and ×0,98 for
        // the footer = 16_758 net, so 3_242 is discount. 20% of 16_758 is 3_351,6, rounded to
        // 3_352, for a total of 20_110.
        assertEquals(LineResult(20_000, 3_242, 16_758, 3_352, 20_110, 20), t.lines[0])
        // Line two: 1,5 × 5_500 = 8_250 gross including VAT. The 2% footer leaves 8_085 (165 off),
        // and taking 10% VAT out gives 7_350 net and 735 VAT.
        assertEquals(LineResult(8_250, 165, 7_350, 735, 8_085, 10), t.lines[1])
        // Each total is the sum of the two lines, for example net 16_758 + 7_350 = 24_108.
        assertEquals(listOf(28_250L, 3_407L, 24_108L, 4_087L, 28_195L),
            listOf(t.grossKurus, t.discountKurus, t.netKurus, t.vatKurus, t.totalKurus))
        // Buckets come out ordered by rate, 10 before 20, even though the 20% line was first.
        assertEquals(listOf(VatBucket(10, 7_350, 735), VatBucket(20, 16_758, 3_352)), t.vatBuckets)
    }

    @Test
    fun lineInputsOutOfRangeAreRefused() {
        // A VAT rate of 101, a discount of 10_001 basis points and a negative extra argument are
        // each refused.
        assertThrows(IllegalArgumentException::class.java) { DocumentCalculator.line(LineInput(100, 1_000, 101)) }
        assertThrows(IllegalArgumentException::class.java) { DocumentCalculator.line(LineInput(100, 1_000, 20, listOf(10_001))) }
        assertThrows(IllegalArgumentException::class.java) { DocumentCalculator.line(LineInput(100, 1_000, 20), -1) }
        // Division by zero raises IllegalArgumentException rather than an arithmetic error.
        assertThrows(IllegalArgumentException::class.java) { Money.roundDiv(1, 0) }
    }

    @Test
    fun roundingDiscountsAndVatConversion() {
        // -1,5 rounds to -2 and -2,5 rounds to -3, so halves round away from zero whatever the
        // signs.
        assertEquals(-2L, Money.roundDiv(-3, 2))
        assertEquals(-3L, Money.roundDiv(5, -2))
        // 333 × 1_500 / 1_000 = 499,5, rounded up to 500, and 12_345 × 18,5% = 2_283,825, rounded
        // to 2_284.
        assertEquals(500L, Money.amount(333, 1_500))
        assertEquals(2_284L, Money.percentOf(12_345, 1_850))
        // Discounts chain: 1 − 0,90 × 0,95 = 14,5%, so 1_450 bp, not 1_500.
        assertEquals(1_450L, DiscountCheck.effectiveBp(listOf(1_000, 500)))
        // With a 2% footer the chain reaches 1 − 0,90 × 0,95 × 0,98 ≈ 16,2%, over the 15% limit;
        // without it, 14,5% stays under.
        assertTrue(DiscountCheck.exceeds(listOf(1_000, 500), 200, 1_500))
        assertFalse(DiscountCheck.exceeds(listOf(1_000, 500), 0, 1_500))
        assertEquals(12_000L, VatPrice.withVat(10_000, 20))
        // 999 / 1,18 = 846,6 rounds to 847, and 847 × 1,18 = 999,46 rounds back to 999; equal
        // flags leave the price unchanged.
        assertEquals(847L, VatPrice.convert(999, 18, fromIncludes = true, toIncludes = false))
        assertEquals(999L, VatPrice.convert(847, 18, fromIncludes = false, toIncludes = true))
        assertEquals(999L, VatPrice.convert(999, 18, fromIncludes = true, toIncludes = true))
    }

    @Test
    fun saleRules() {
        // 1_200 ÷ (12_000 / 1_000) = 100, and 10% off leaves 90.
        assertEquals(90L, SaleRules.netBasePrice(1_200, 12_000, listOf(1_000)))
        // 12,00 with VAT is 10,00 without: exactly at the minimum, 1% less is below it
        assertFalse(SaleRules.belowMinPrice(1_200, 1_000, emptyList(), 1_000, true, false, 20))
        // A 1% discount takes the price below the 10,00 minimum, while a full 100% discount is not
        // reported as below it.
        assertTrue(SaleRules.belowMinPrice(1_200, 1_000, listOf(100), 1_000, true, false, 20))
        assertFalse(SaleRules.belowMinPrice(1_200, 1_000, listOf(10_000), 1_000, true, false, 20))
        // A zero minimum is never breached.
        assertFalse(SaleRules.belowMinPrice(1, 1_000, emptyList(), 0))
        // Only a single 100% discount is free; two chained 50% discounts come to 75%.
        assertTrue(SaleRules.isFree(listOf(10_000)))
        assertFalse(SaleRules.isFree(listOf(5_000, 5_000)))
        // 10% then 6% chains to 1 − 0,90 × 0,94 = 15,4%, over a 15% product maximum; a maximum of
        // 0 is not enforced.
        assertTrue(SaleRules.exceedsProductMax(listOf(1_000), 600, 1_500))
        assertFalse(SaleRules.exceedsProductMax(listOf(1_000), 600, 0))
    }

    @Test
    fun riskAndShelfLife() {
        // 80_000 + 15_000 + 10_000 = 105_000 against a 100_000 limit, so 5_000 over; under WARN
        // this yields a Warning.
        assertEquals(RiskDecision.Warning(listOf("Risk limiti 50,00 ₺ aşılıyor (limit 1.000,00 ₺)")),
            RiskCheck.evaluate(80_000, 15_000, 10_000, 100_000, 0, RiskPolicy.WARN))
        // BLOCK turns the same excess into Blocked and adds the 2_500 overdue amount as a second
        // reason, in that order.
        val blocked = RiskCheck.evaluate(80_000, 15_000, 10_000, 100_000, 2_500, RiskPolicy.BLOCK)
        assertEquals(listOf("Risk limiti 50,00 ₺ aşılıyor (limit 1.000,00 ₺)", "Vadesi geçmiş borç: 25,00 ₺"),
            (blocked as RiskDecision.Blocked).reasons)
        // A limit of 0 or null means no limit, so even a huge balance is allowed under BLOCK.
        assertEquals(RiskDecision.Allowed, RiskCheck.evaluate(9_999_999, 0, 0, 0, 0, RiskPolicy.BLOCK))
        assertEquals(RiskDecision.Allowed, RiskCheck.evaluate(9_999_999, 0, 0, null, 0, RiskPolicy.BLOCK))

        // A null first argument is OK. Day 99 against 100 is expired, while day 100 with 0 days
        // and day 103 with 3 days are near, and 104 is OK, so both ends of the near window are
        // inclusive.
        assertEquals(ShelfLife.Status.OK, ShelfLife.status(null, 100, 3))
        assertEquals(ShelfLife.Status.EXPIRED, ShelfLife.status(99, 100, 3))
        assertEquals(ShelfLife.Status.NEAR, ShelfLife.status(100, 100, 0))
        assertEquals(ShelfLife.Status.NEAR, ShelfLife.status(103, 100, 3))
        assertEquals(ShelfLife.Status.OK, ShelfLife.status(104, 100, 3))
    }

    @Test
    fun moneyAndQuantityText() {
        // Text uses "." for thousands and "," for decimals, and false drops the currency sign.
        assertEquals("1.234,56 ₺", Money.format(123_456))
        assertEquals("-0,05", Money.format(-5, false))
        // Parsing trims the input and accepts the sign. A single "." counts as a decimal point,
        // and missing decimals are filled in, so ",5" is 50.
        assertEquals(123_456L, Money.parse(" 1.234,56 ₺"))
        assertEquals(123_450L, Money.parse("1234.5"))
        assertEquals(50L, Money.parse(",5"))
        assertEquals(-50L, Money.parse("-0,50"))
        // A lone dot followed by three digits, three decimals after a comma and non-numeric text
        // all give null.
        assertNull(Money.parse("1.234"))
        assertNull(Money.parse("12,345"))
        assertNull(Money.parse("abc"))
        // Quantities are thousandths: trailing zeros are dropped, and whole values print with no
        // decimals.
        assertEquals("2,5", Money.formatQty(2_500))
        assertEquals("-0,5", Money.formatQty(-500))
        assertEquals("3", Money.formatQty(3_000))
        assertEquals(2_500L, Money.parseQty("2,5"))
        assertEquals(-1_500L, Money.parseQty("-1.5"))
        // Quantity parsing refuses thousands grouping and more than three decimals.
        assertNull(Money.parseQty("1.234,5"))
        assertNull(Money.parseQty("0,1234"))
    }

    @Test
    fun amountsInWordsUnitsAndCurrencies() {
        // 123_456 kuruş reads as 1234 TL and 56 Kr, with the number words run together.
        assertEquals("Yalnız binikiyüzotuzdört TL ellialtı Kr", AmountWords.of(123_456))
        assertEquals("Yalnız birmilyon TL", AmountWords.of(100_000_000))
        // A negative amount is prefixed with eksi, and zero is spelled out rather than left empty.
        assertEquals("Yalnız eksi yüz TL", AmountWords.of(-10_000))
        assertEquals("Yalnız sıfır TL", AmountWords.of(0))

        val kg = ProductUnit("KG", "kg", 1_000, isBase = true)
        val koli = ProductUnit("KOLI", "koli", 12_000)
        // 32_400 splits into 2 koli (24_000), leaving 8_400, which is shown as 8,4 kg; the larger
        // unit comes first.
        assertEquals("2 koli 8,4 kg", Units.describe(32_400, listOf(kg, koli)))
        // Zero shows in the base unit whatever the list order, and with no units the bare quantity
        // is printed.
        assertEquals("0 kg", Units.describe(0, listOf(koli, kg)))
        assertEquals("1,5", Units.describe(1_500, emptyList()))
        val paket = ProductUnit("PAK", "Paket", 9_000)
        // 2_000 thousandths of a 9_000 pack is 18_000 base, and a base price of 250 is 2_250 per
        // pack.
        assertEquals(18_000L, paket.toBase(2_000))
        assertEquals(2_250L, paket.priceFromBase(250))
        // A zero factor is refused at construction.
        assertThrows(IllegalArgumentException::class.java) { ProductUnit("X", "x", 0) }

        assertEquals("1.234,56 ₺", DefterCurrency.format(123_456, DefterCurrency.TRY))
        // Gold and quarter amounts are written with their own suffix instead of a symbol.
        assertEquals("2,5 gr altın", DefterCurrency.format(250, DefterCurrency.GOLD))
        assertEquals("-2 çeyrek", DefterCurrency.format(-200, DefterCurrency.QUARTER))
        assertEquals("10,00 €", DefterCurrency.format(1_000, DefterCurrency.EUR))
        // An unknown currency code is labelled TL.
        assertEquals("TL", DefterCurrency.label("XYZ"))
    }
}

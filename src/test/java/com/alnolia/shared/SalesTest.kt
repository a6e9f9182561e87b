/*
 * Covers the sales-side calculations. These are campaign evaluation and footer math,
 * purchase-history trends and order suggestions, day totals and their merging, target percentages
 * and bonuses, role permissions and sector templates, container balances, and helpers for
 * geography, product codes and document numbers. Days are epoch days, quantities thousandths,
 * amounts kuruş and discounts basis points. Each test builds its inputs inline and compares whole
 * results, so the expected values are traced from those inputs.
 */
package com.alnolia.shared

import com.alnolia.shared.api.*
import com.alnolia.shared.domain.*
import org.junit.Assert.*
import org.junit.Test

/** L3 campaigns, L5 purchase memory, L6 day totals, L7 targets, L8 roles, L12 containers, L16 utilities. */
class SalesTest {

    @Test
    fun campaignsGiveLineDiscountFreeGoodsAndFooter() {
        val yaz = CampaignDto("c1", "Yaz", CampaignKind.QTY_DISCOUNT, brand = "Ülker",
            tiers = listOf(CampaignTier(5_000, 300), CampaignTier(10_000, 500)))
        val free = CampaignDto("c2", "3 al 1", CampaignKind.FREE_GOODS, productIds = listOf("p2"),
            minQtyMilli = 3_000, freeQtyMilli = 1_000)
        val dip = CampaignDto("c3", "Dip", CampaignKind.AMOUNT_DISCOUNT, minAmountKurus = 50_000, discountBp = 200)
        val big = CampaignDto("c4", "Büyük dip", CampaignKind.AMOUNT_DISCOUNT, minAmountKurus = 100_000, discountBp = 400)
        // off is inactive, and bayi needs the BAYI group while evaluate gets "market", so neither
        // appears in the result.
        val off = CampaignDto("c5", "Kapalı", CampaignKind.QTY_DISCOUNT, active = false, tiers = listOf(CampaignTier(1, 2_000)))
        val bayi = CampaignDto("c6", "Bayi", CampaignKind.QTY_DISCOUNT, customerGroup = "BAYI", tiers = listOf(CampaignTier(1, 2_000)))
        val items = listOf(
            CampaignEngine.Item("p1", null, "ülker", 12_000, 36_000),
            CampaignEngine.Item("p2", null, null, 7_000, 21_000),
            CampaignEngine.Item("p3", null, "ÜLKER", 0, 0),
        )
        // p1 is 12_000 of brand "ülker", which matches Ülker regardless of case and reaches the
        // 10_000 tier for 500 bp; p3 matches too but has zero quantity and gets nothing.
        val r = CampaignEngine.evaluate(listOf(yaz, free, dip, big, off, bayi), 20_000, "market", false, items)
        assertEquals(mapOf("p1" to (yaz to 500L)), r.lineDiscounts)
        // 7_000 against a 3_000 threshold holds two full sets, so 2_000 of p2 are free.
        assertEquals(listOf(CampaignEngine.FreeLine("c2", "3 al 1", "p2", 2_000)), r.freeLines)
        // The amounts total 57_000, over dip's 50_000 but under big's 100_000, so only dip's 2%
        // applies as the footer.
        assertEquals(dip to 200L, r.footer)
        // Notes follow the order of line discount, then free goods, then footer.
        assertEquals(listOf("Yaz: %5 iskonto", "3 al 1: 2 bedava", "Dip: %2 dip iskonto"), r.notes)
    }

    @Test
    fun campaignApplicabilityAndFooterMath() {
        val c = CampaignDto("c", "C", CampaignKind.AMOUNT_DISCOUNT, startEpochDay = 10, endEpochDay = 20, onOrders = false)
        // Both ends of the day range are inclusive, so day 21 is outside.
        assertTrue(CampaignEngine.applicable(c, 10, null, false))
        assertFalse(CampaignEngine.applicable(c, 21, null, false))
        // With onOrders = false, the campaign is excluded when the last argument is true.
        assertFalse(CampaignEngine.applicable(c, 15, null, true))
        // With no scope fields set, any product is in scope; a category mismatch takes it out.
        assertTrue(CampaignEngine.inScope(c, "any", null, null))
        assertFalse(CampaignEngine.inScope(c.copy(category = "Süt"), "any", "Et", null))
        // Outside the date range, evaluate returns an empty result.
        assertTrue(CampaignEngine.evaluate(listOf(c), 30, null, false, emptyList()).isEmpty)
        // Footers chain: 1 − 0,90 × 0,80 = 28%. userFooter inverts this, since 1 − 0,72 / 0,80 =
        // 10%, and a 100% campaign footer leaves the user 0.
        assertEquals(2_800L, CampaignEngine.combineFooter(1_000, 2_000))
        assertEquals(1_000L, CampaignEngine.userFooter(2_800, 2_000))
        assertEquals(0L, CampaignEngine.userFooter(5_000, 10_000))
    }

    /**
     * Builds one event per product on a day, all sharing the document id d<day>, each with
     * quantity 1_000.
     */
    private fun ev(day: Long, vararg products: String) = products.map { PurchaseEvent("d$day", it, day, 1_000) }

    @Test
    fun customerTrendFindsLapseAndMissedProduct() {
        // Days 1_001 (after today's 1_000) and 819 are not among the 5 purchase days. Gaps of 10
        // days against 60 days since 940 make the customer lapsing.
        val events = ev(900, "A", "B") + ev(910, "A", "B") + ev(920, "A", "B", "C") + ev(930, "A", "B") +
            ev(940, "A") + ev(1_001, "B") + ev(819, "B") + PurchaseEvent("z", "B", 940, 0)
        val a = CustomerTrend.analyze(events, 1_000, "m1")!!
        assertEquals(5, a.purchaseDays)
        assertEquals(10, a.avgIntervalDays)
        assertEquals(60, a.daysSince)
        assertTrue(a.lapsing)
        // B was in each of the four earlier purchases but not in the last one on 940, and the
        // zero-quantity B event that day does not count as buying it. C, bought once, is not
        // reported.
        assertEquals(listOf("B"), a.missedInLast)
        assertEquals(4, a.comparedPurchases)
        assertTrue(a.hasAlert)

        // Two purchase days give no average interval and so no alert, and no events give null.
        val two = CustomerTrend.analyze(ev(990, "A") + ev(995, "A"), 1_000)!!
        assertNull(two.avgIntervalDays)
        assertFalse(two.hasAlert)
        assertNull(CustomerTrend.analyze(emptyList(), 1_000))
    }

    @Test
    fun orderSuggestionsDueFirst() {
        // A's two day-910 events share a document, and the suggested 2_000 is the median quantity.
        val a = listOf(900L to 2_000L, 910L to 1_000L, 910L to 2_000L, 920L to 2_000L, 930L to 4_000L, 940L to 2_000L)
            .map { (d, q) -> PurchaseEvent("d$d", "A", d, q) }
        val events = a + ev(900, "B") + ev(910, "B") + ev(920, "B") + ev(930, "B") + ev(920, "C") + ev(980, "D")
        // A and B are due, at 60 and 70 days since their last purchase against a 10-day interval,
        // and come before D, which is not due. C, bought once on 920, is left out.
        assertEquals(listOf(
            SuggestionLine("A", 2_000, 940, 5, 10, 60, true),
            SuggestionLine("B", 1_000, 930, 4, 10, 70, true),
            SuggestionLine("D", 1_000, 980, 1, null, 20, false),
        ), OrderSuggest.suggest(events, 1_000))
        // The median of two values is their mean with the half dropped: 1_250,5 gives 1_250.
        assertEquals(1_250L, OrderSuggest.median(listOf(1_501, 1_000)))
        val units = listOf(ProductUnit("AD", "Adet", 1_000, true), ProductUnit("KL", "Koli", 12_000))
        // 24_000 is exactly two koli, so the case unit is chosen; 18_000 is 1,5 koli, so the base
        // unit is used.
        assertEquals("KL", OrderSuggest.bestUnit(units, 24_000).code)
        assertEquals("AD", OrderSuggest.bestUnit(units, 18_000).code)
    }

    @Test
    fun dayTotalsBuildAndPlus() {
        // salesKurus comes out at 15_000, not 20_000, because the invoice made from a despatch is
        // not counted again on top of the despatch.
        val a = DayTotalsCalc.build(
            20_000,
            listOf(
                DayDoc("INVOICE", 10_000, "c1"), DayDoc("INVOICE", 5_000, "c2", fromDespatch = true),
                DayDoc("DESPATCH", 5_000, "c2"), DayDoc("ORDER", 7_000, "c3"), DayDoc("RETURN", 1_000, "c1"),
                DayDoc("QUOTE", 9_999, "c4"), DayDoc("PURCHASE", 3_000, "c5"),
            ),
            listOf(DayPay("NAKIT", "IN", 4_000, "c1"), DayPay("KREDI_KARTI", "", 2_500, "c2"), DayPay("NAKIT", "OUT", 1_500, "c6")),
            listOf(DayVisit("c7", "NO_SALE"), DayVisit("c1", "SALE")),
        )
        // An empty payment direction counts as a collection, giving two collections; the PURCHASE
        // document appears in no count shown.
        assertEquals(listOf(2, 1, 1, 1, 1, 2, 1, 1), listOf(a.invoiceCount, a.despatchCount, a.orderCount,
            a.returnCount, a.quoteCount, a.collectionCount, a.paymentOutCount, a.noSaleCount))
        assertEquals(listOf(15_000L, 5_000L, 15_000L, 7_000L, 1_000L, 1_500L), listOf(a.invoiceKurus,
            a.despatchKurus, a.salesKurus, a.orderKurus, a.returnKurus, a.paymentOutKurus))
        assertEquals(mapOf("NAKIT" to 4_000L, "KREDI_KARTI" to 2_500L), a.collectionByType)
        // Each visited id is listed once, and c5 (purchase only) and c6 (payment out) are not
        // among them.
        assertEquals(listOf("c1", "c2", "c3", "c4", "c7"), a.visitedCustomerIds)
        assertEquals(6_500L, a.collectionKurus)
        // Nine records: the six sales-side documents and the three payments.
        assertEquals(9, a.recordCount)

        // plus keeps a's epoch day, adds counts and amounts, sums the per-type collections and
        // appends newly visited ids.
        val b = DayTotalsCalc.build(20_001, listOf(DayDoc("INVOICE", 3_000, "c9")), listOf(DayPay("NAKIT", "IN", 1_000, "c9")), emptyList())
        val sum = DayTotalsCalc.plus(a, b)
        assertEquals(20_000L, sum.epochDay)
        assertEquals(3, sum.invoiceCount)
        assertEquals(18_000L, sum.salesKurus)
        assertEquals(mapOf("NAKIT" to 5_000L, "KREDI_KARTI" to 2_500L), sum.collectionByType)
        assertEquals(listOf("c1", "c2", "c3", "c4", "c7", "c9"), sum.visitedCustomerIds)
    }

    @Test
    fun targetsPctBonusAndValidation() {
        // The percent is truncated (99,95 gives 99), negative progress and a zero target give 0,
        // and the result is capped at 9_999.
        assertEquals(99, Targets.pct(1_999, 2_000))
        assertEquals(0, Targets.pct(-5, 100))
        assertEquals(0, Targets.pct(5, 0))
        assertEquals(9_999, Targets.pct(1_000_000_000, 1))
        // Tiers are unsorted. bonus takes the highest tier reached (100% at 105), and next takes
        // the lowest one above, or null when none is left.
        val tiers = listOf(BonusTier(80, 50_000), BonusTier(120, 300_000), BonusTier(100, 150_000))
        assertEquals(150_000L, Targets.bonus(tiers, 105))
        assertEquals(0L, Targets.bonus(tiers, 79))
        assertEquals(BonusTier(120, 300_000), Targets.next(tiers, 105))
        assertNull(Targets.next(tiers, 130))
        // Formatting depends on the kind: money for SALES, a quantity with unit for QTY and a
        // plain number for VISITS.
        assertEquals("1.234,56 ₺", Targets.format("SALES", 123_456))
        assertEquals("2,5 koli", Targets.format("QTY", 2_500, "koli"))
        assertEquals("42", Targets.format("VISITS", 42))

        // A blank name falls back to the kind's title.
        val t = TargetDto("t", "u", "2026-07", "VISITS", name = " ", targetValue = 40, tiers = tiers)
        assertEquals("Ziyaret", Targets.displayName(t))
        assertEquals("Yaz", Targets.displayName(t.copy(name = "Yaz")))
        // A valid target returns without throwing.
        Targets.validate(t)
        fun refused(bad: TargetDto) = assertThrows(IllegalArgumentException::class.java) { Targets.validate(bad) }.message
        // Each refusal pins its message: a bad kind, month 13, a zero target, a repeated 80% tier,
        // and a tier percent outside 1–1000.
        assertEquals("Hedef türü hatalı", refused(t.copy(kind = "X")))
        assertEquals("Dönem YYYY-AA olmalı", refused(t.copy(period = "2026-13")))
        assertEquals("Hedef değeri girin", refused(t.copy(targetValue = 0)))
        assertEquals("Aynı yüzdeye iki kademe girilmiş", refused(t.copy(tiers = tiers + BonusTier(80, 1))))
        assertEquals("Prim kademesi hatalı (yüzde 1-1000)", refused(t.copy(tiers = listOf(BonusTier(0, 1)))))
    }

    @Test
    fun permissionsAndRoles() {
        // PLASIYER may create orders but not approve them, and a module outside the enabled set is
        // not allowed at all.
        val p = Permissions(setOf(Module.CARI, Module.SIPARIS, Module.TAHSILAT), DefaultRoles.PLASIYER)
        assertTrue(p.can(Module.SIPARIS, Action.CREATE))
        assertFalse(p.can(Module.SIPARIS, Action.APPROVE))
        assertFalse(p.can(Module.STOK, Action.VIEW))
        assertEquals(listOf(Module.CARI, Module.SIPARIS, Module.TAHSILAT), p.visibleModules())
        // plus grants only the named action, so RAPOR becomes visible but printing stays denied.
        val more = p.plus(Module.RAPOR, Action.VIEW)
        assertTrue(more.hasModule(Module.RAPOR))
        assertFalse(more.can(Module.RAPOR, Action.PRINT))
        // Role rules are flags: PLASIYER has the minimum-price block but not the overdue block.
        assertTrue(p.rule(RoleRule.MIN_PRICE_BLOCK))
        assertFalse(p.rule(RoleRule.OVERDUE_BLOCK))
        assertEquals(6, RoleRule.defaults.size)

        // Even ADMIN is limited to the enabled modules, with full rights on RAPOR and nothing on
        // YONETIM.
        val admin = Permissions(setOf(Module.RAPOR), DefaultRoles.ADMIN)
        assertTrue(admin.can(Module.RAPOR, Action.DELETE))
        assertFalse(admin.can(Module.YONETIM, Action.VIEW))
        val mgr = Permissions(Module.entries.toSet(), DefaultRoles.SATIS_MUDURU)
        assertTrue(mgr.can(Module.CARI, Action.DELETE))
        assertTrue(mgr.can(Module.SIPARIS, Action.APPROVE))
        // Role grants are module:action strings, and KABUL holds all of TEKNISYEN plus
        // SERVIS:APPROVE.
        assertTrue(DefaultRoles.KABUL.containsAll(DefaultRoles.TEKNISYEN + "SERVIS:APPROVE"))

        // Templates depend on sector and subsector, each with its own discount cap in basis
        // points, and DAGITIM has none.
        val servis = DefaultRoles.forSector("ATOLYE", "SERVIS")
        assertEquals(listOf("Teknisyen" to 1_000L, "Kabul / ön büro" to 1_000L, "Muhasebe" to 0L),
            servis.map { it.name to it.maxDiscountBp })
        assertEquals(listOf("Usta", "Satış / ofis", "Muhasebe"), DefaultRoles.forSector("ATOLYE", null).map { it.name })
        assertEquals(DefaultRoles.Template("Dağıtım elemanı", DefaultRoles.CAYCI), DefaultRoles.forSector("CAY", "SU").single())
        // The staff name follows the subsector, with a default for null.
        assertEquals("Usta / personel", DefaultRoles.cafeStaffName("BERBER"))
        assertEquals("Eleman / servis", DefaultRoles.cafeStaffName("FIRIN"))
        assertEquals("Çaycı / servis", DefaultRoles.cafeStaffName(null))
        assertTrue(DefaultRoles.forSector("DAGITIM", null).isEmpty())
        // byName has no entry for the Teknisyen template name.
        assertNull(DefaultRoles.byName["Teknisyen"])
    }

    @Test
    fun containersGivenAndApplied() {
        // Counts are quantity ÷ unit size, rounded down: 38_000/19_000 = 2, plus 1, makes 3
        // damacana. tup's 5_000/12_000 is 0 and kasa's size is 0, so neither appears.
        assertEquals(mapOf("damacana" to 3),
            Containers.given(listOf(Triple("damacana", 38_000L, 19_000L), Triple("damacana", 19_000L, 19_000L),
                Triple("tup", 5_000L, 12_000L), Triple("kasa", 10L, 0L))))
        // apply adds given and subtracts taken. damacana 3 + 2 − 5 = 0 drops out, tup 1 − 2 = −1
        // stays negative, and kasa appears with 4.
        assertEquals(mapOf("tup" to -1, "kasa" to 4),
            Containers.apply(mapOf("damacana" to 3, "tup" to 1),
                listOf(ContainerQty("damacana", given = 2, taken = 5), ContainerQty("tup", taken = 2), ContainerQty("kasa", given = 4))))
    }

    @Test
    fun geoCodesAndNumbers() {
        // (0, 0) and a latitude of 91 are not valid positions.
        assertTrue(Geo.valid(41.0, 29.0))
        assertFalse(Geo.valid(0.0, 0.0))
        assertFalse(Geo.valid(91.0, 29.0))
        // One degree of latitude is 111_195 m, which is 6_371_000 m × π / 180 rounded.
        assertEquals(111_195, Geo.distanceM(41.0, 29.0, 42.0, 29.0))
        // A null coordinate gives null instead of a distance.
        assertNull(Geo.distanceOrNull(null, 29.0, 42.0, 29.0))
        // Under 1_000 m the distance shows in metres; at 1_000 m and above it shows in km with one
        // decimal.
        assertEquals("340 m", Geo.describe(340))
        assertEquals("1,2 km", Geo.describe(1_234))

        // The prefix is the sector's first letter, or U when there is no sector.
        assertEquals("C", ProductCodes.prefix("CAY"))
        assertEquals("U", ProductCodes.prefix(null))
        // The next code takes the highest number among codes with the prefix, trimmed and ignoring
        // case, adds one and pads to three digits. X5 is ignored, and U9999 grows to U10000.
        assertEquals("C011", ProductCodes.next(listOf("C001", " c002 ", "C010", "X5"), "C"))
        assertEquals("C001", ProductCodes.next(emptyList(), "C"))
        assertEquals("U10000", ProductCodes.next(listOf("U9999"), "U"))
        // Auto codes need at least three digits after the prefix, case ignored.
        assertTrue(ProductCodes.isAuto("c012", "C"))
        assertFalse(ProductCodes.isAuto("C12", "C"))

        // Numbers are zero-padded to six digits, and longer numbers are kept whole.
        assertEquals("FAT000152", DocumentNumbers.format("FAT", 152))
        assertEquals("FAT12345678", DocumentNumbers.format("FAT", 12_345_678))
    }
}

/*
 * Checks plan pricing quotes, the refusal messages for bad input, plan and trial choice per sector
 * and subsector, which add-ons are billed, and feature list parsing. Quotes are compared as whole
 * objects. The figures fit the field order: per-seat price, seats, months, billed months, volume
 * discount in basis points, discount, net, 20% VAT and total, then web and per-firm charges.
 */
package com.alnolia.shared

import com.alnolia.shared.domain.*
import com.alnolia.shared.domain.Plans.Quote
import org.junit.Assert.*
import org.junit.Test

/** L9 plans and pricing. */
class PlansTest {

    /**
     * Ten seats at 114_000 for 10 billed months is 11_400_000, and the 3_000 bp volume discount
     * takes 3_420_000. Adding 150_000 for one web user and 750_000 per firm gives a net of
     * 8_880_000, with 1_776_000 VAT on top.
     */
    @Test
    fun yearlyQuoteWithAddonsVolumeDiscountAndWebUser() {
        // per seat 79_000 + BAYI 20_000 + ODEME 15_000; URETIM is per firm
        assertEquals(
            Quote(114_000, 10, 12, 10, 3_000, 3_420_000, 8_880_000, 1_776_000, 10_656_000,
                webExtra = 1, webKurus = 150_000, firmKurus = 750_000),
            Plans.quote(Plans.STANDARD, listOf("BAYI", "ODEME", "URETIM"), 10, yearly = true, webExtra = 1),
        )
    }

    /**
     * In the prorated extra, 109_000 × 15/30 = 54_500, and the 20% volume discount takes 10_900.
     * 43_600 plus 15_000 for two web users over half a month gives 58_600 net.
     */
    @Test
    fun perFirmQuoteAndProratedExtra() {
        // WORKSHOP for one seat monthly: the net 114_000 equals the per-firm charge, and 22_800
        // VAT brings it to 136_800.
        assertEquals(Quote(29_000, 1, 1, 1, 0, 0, 114_000, 22_800, 136_800, firmKurus = 114_000),
            Plans.quote(Plans.WORKSHOP, listOf("ODEME"), 1, yearly = false))
        // Yearly with 3 seats: (3 − 1) × 29_000 × 10 = 580_000, plus 990_000 per firm and 150_000
        // for web, gives 1_720_000. The numbers fit one seat being covered by the firm charge.
        assertEquals(Quote(29_000, 3, 12, 10, 0, 0, 1_720_000, 344_000, 2_064_000, webExtra = 1, webKurus = 150_000, firmKurus = 990_000),
            Plans.quote(Plans.WORKSHOP, emptyList(), 3, yearly = true, webExtra = 1))
        // 4 + 1 seats reach the 5+ tier; 15 of 30 days left
        assertEquals(Quote(109_000, 1, 0, 0, 2_000, 10_900, 58_600, 11_720, 70_320, days = 15, webExtra = 2, webKurus = 15_000),
            Plans.quoteExtra(Plans.PRO, emptyList(), 4, 1, 15, yearly = false, webExtra = 2))
    }

    @Test
    fun quotesRefuseBadInput() {
        // refused returns the exception message, so each case pins the exact text the user sees.
        fun refused(block: () -> Unit) = assertThrows(IllegalArgumentException::class.java) { block() }.message
        // The trial plan cannot be quoted; seats must be 1–500 and extra web users 0–200.
        assertEquals("Paket seçin", refused { Plans.quote(Plans.TRIAL, emptyList(), 1, false) })
        assertEquals("Plasiyer sayısı 1-500 olmalı", refused { Plans.quote(Plans.PRO, emptyList(), 0, false) })
        assertEquals("Ek web kullanıcısı 0-200 olmalı", refused { Plans.quote(Plans.PRO, emptyList(), 1, false, 201) })
        // quoteExtra refuses an unknown current plan, a total over 500 (499 + 2), adding nothing,
        // and a period with no days left.
        assertEquals("Önce bir paket satın alın", refused { Plans.quoteExtra("X", emptyList(), 1, 1, 10, false) })
        assertEquals("Ek plasiyer sayısı hatalı (toplam en çok 500)", refused { Plans.quoteExtra(Plans.PRO, emptyList(), 499, 2, 10, false) })
        assertEquals("Eklenecek plasiyer ya da web kullanıcısı sayısını girin", refused { Plans.quoteExtra(Plans.PRO, emptyList(), 1, 0, 10, false) })
        assertEquals("Dönem sonu geçmiş; paketi yenileyin", refused { Plans.quoteExtra(Plans.PRO, emptyList(), 1, 1, 0, false) })
    }

    @Test
    fun plansForSegmentsAndBillableAddons() {
        // The subsector narrows the plan list. SERVIS under ATOLYE gives only the service plan,
        // BERBER only booking, SU only cafe and YEMEK both, while no sector returns every plan.
        assertEquals(listOf(Plans.service), Plans.plansFor("ATOLYE", "SERVIS"))
        assertEquals(listOf(Plans.workshop), Plans.plansFor("ATOLYE", null))
        assertEquals(listOf(Plans.booking), Plans.plansFor("CAY", "BERBER"))
        assertEquals(listOf(Plans.cafe), Plans.plansFor("CAY", "SU"))
        assertEquals(listOf(Plans.cafe, Plans.booking), Plans.plansFor("CAY", "YEMEK"))
        assertEquals(Plans.plans, Plans.plansFor(null, null))
        // The trial plan follows the subsector where one matches and is the generic trial
        // otherwise; the generic trial has no plan entry.
        assertEquals("RANDEVU", Plans.trialPlanFor("CAY", "GUZELLIK"))
        assertEquals("SERVIS", Plans.trialPlanFor("ATOLYE", "SERVIS"))
        assertEquals(Plans.TRIAL, Plans.trialPlanFor("DAGITIM", null))
        assertNull(Plans.plan(Plans.TRIAL))

        // Billable add-ons are deduplicated, unknown codes are dropped, and RAPOR is not billed on
        // STANDARD.
        assertEquals(listOf("BAYI"), Plans.billable(Plans.STANDARD, listOf("RAPOR", "BAYI", "BAYI", "NOPE"), null))
        assertEquals(listOf("EMANET"), Plans.billable(Plans.CAFE, listOf("EMANET", "RAPOR", "ODEME"), null))
        // For the SU and FIRIN subsectors, EMANET is not billed on CAFE.
        assertEquals(emptyList<String>(), Plans.billable(Plans.CAFE, listOf("EMANET"), "SU"))
        assertEquals(emptyList<String>(), Plans.billable(Plans.CAFE, listOf("EMANET"), "FIRIN"))
        assertEquals(listOf("RAPOR"), Plans.billable(Plans.SERVICE, listOf("URETIM", "RAPOR"), "SERVIS"))

        // TRIAL and PRO include 5 web users and an unknown plan none. The volume discount is 0 at
        // 2 seats, 20% at 7 and 40% at 25.
        assertEquals(listOf(5, 5, 0), listOf(Plans.webIncluded(Plans.TRIAL), Plans.webIncluded(Plans.PRO), Plans.webIncluded("X")))
        assertEquals(listOf(0L, 2_000L, 4_000L), listOf(2, 7, 25).map { Plans.volumeDiscountBp(it) })
        // The trial unlocks SERVIS, and a bought URETIM add-on shows in STANDARD's modules.
        assertTrue("SERVIS" in Plans.modulesOf(Plans.TRIAL, emptyList()))
        assertTrue("URETIM" in Plans.modulesOf(Plans.STANDARD, listOf("URETIM")))
        // Even an unknown plan keeps MUSTERI_UYARI, and the trial gets exactly PRO's features.
        assertEquals(setOf("MUSTERI_UYARI"), Plans.featuresOf("X", listOf("BAYI")))
        assertEquals(Plans.plan(Plans.PRO)!!.features.toSet(), Plans.featuresOf(Plans.TRIAL, emptyList()))
    }

    @Test
    fun featuresParseAndEncode() {
        // Null parses to the customer-alerts default, while an empty string gives an empty list.
        assertEquals(listOf(Features.CUSTOMER_ALERTS), Features.parse(null))
        // Entries are trimmed and unknown ones are dropped.
        assertEquals(listOf(Features.CONTAINERS, Features.MARKETPLACE), Features.parse(" EMANET ,NOPE,PAZAR_YERI"))
        assertEquals(emptyList<String>(), Features.parse(""))
        // Encoding drops unknown codes and duplicates and keeps first-seen order.
        assertEquals("PAZAR_YERI,EMANET", Features.encode(listOf("PAZAR_YERI", "X", "EMANET", "PAZAR_YERI")))
    }
}

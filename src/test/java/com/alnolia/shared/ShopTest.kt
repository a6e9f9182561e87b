/*
 * Exercises the order and shop helpers. VoiceOrder turns spoken Turkish into order lines against a
 * menu, and ProductOptions and OrderSpeech handle options and read-back text. CafeHours decides
 * opening across midnight and under manual overrides, while ShopKinds, CafeCatalog and
 * BookingPresets supply per-shop catalogues. Quantities are in thousandths, so 2_000 is two and
 * 2_500 is two and a half. Times are built in the Istanbul zone so that day and hour boundaries
 * match local time.
 */
package com.alnolia.shared

import com.alnolia.shared.api.*
import com.alnolia.shared.siparis.*
import com.alnolia.shared.siparis.VoiceOrder.Line
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.Assert.*
import org.junit.Test

/** L13 voice orders, L14 cafe hours, L15 catalogues and presets. */
class ShopTest {

    /**
     * Only tost has an alias, which lets the bare word tost match Kaşarlı Tost.
     */
    private val menu = listOf(
        VoiceOrder.MenuItem("cay", "Çay", "ADET"),
        VoiceOrder.MenuItem("tk", "Türk Kahvesi", "ADET"),
        VoiceOrder.MenuItem("tost", "Kaşarlı Tost", "ADET", aliases = listOf("tost")),
        VoiceOrder.MenuItem("su", "Su", "ADET"),
    )

    @Test
    fun spokenOrderBecomesLines() {
        // A number word before an item sets its quantity, a word between them such as sade becomes
        // the option, and commas, ve and lütfen only separate or are ignored.
        assertEquals(VoiceOrder.Result(listOf(
            Line("cay", "Çay", "ADET", 2_000),
            Line("tk", "Türk Kahvesi", "ADET", 1_000, "sade"),
            Line("tost", "Kaşarlı Tost", "ADET", 3_000),
        ), null), VoiceOrder.parse("İki çay, bir sade Türk kahvesi ve üç tost lütfen", menu))
    }

    @Test
    fun voiceOrderRules() {
        // coffee with no sugar said gets the sugar question; unknown words go to the note
        val r = VoiceOrder.parse("türk kahvesi ve bir simit", menu)
        assertEquals("simit", r.note)
        // single() confirms that simit made no line; the coffee line carries an ask because no
        // sugar level was said.
        val ask = r.lines.single().ask!!
        assertEquals("Türk Kahvesi", ask.title)
        assertEquals(listOf("Sade" to "sade", "Az şekerli" to "az şekerli", "Orta" to "orta", "Şekerli" to "şekerli"),
            ask.choices.map { it.label to it.option })
        // "biri açık" splits one off the last line; glued numbers and trailing quantities
        assertEquals(listOf(Line("cay", "Çay", "ADET", 1_000, "açık"), Line("cay", "Çay", "ADET", 2_000)),
            VoiceOrder.parse("üç çay biri açık", menu).lines)
        // ikiçay is split into iki çay, and the quantity after su, iki buçuk tane, applies to su
        // as 2_500.
        assertEquals(listOf(Line("cay", "Çay", "ADET", 2_000), Line("su", "Su", "ADET", 2_500)),
            VoiceOrder.parse("ikiçay su iki buçuk tane", menu).lines)
        // Repeated mentions of the same item without an option merge into one line, 1 + 1 + 1 =
        // 3_000, so daha adds rather than replaces.
        assertEquals(listOf(Line("cay", "Çay", "ADET", 3_000)), VoiceOrder.parse("çay, bir çay, bir çay daha", menu).lines)
        // The longest alternative loses to one with no extra word, and an empty list gives an
        // empty string.
        assertEquals("iki çay bir tost", VoiceOrder.best(listOf("iki çay", "iki çay bir tost", "iki çay bir tost hmm"), menu))
        assertEquals("", VoiceOrder.best(emptyList(), menu))
        // A suffixed form and a one-letter slip both match, but su does not match sucuk although
        // it is its prefix.
        assertTrue(VoiceOrder.wordMatches("kahvesi", "kahve"))
        assertTrue(VoiceOrder.wordMatches("kahva", "kahve"))
        assertFalse(VoiceOrder.wordMatches("su", "sucuk"))
        // fold lower-cases and maps Turkish letters to ASCII, so IŞIK becomes isik.
        assertEquals("isik cay", VoiceOrder.fold("IŞIK Çay"))
    }

    @Test
    fun productOptionsAndSpeech() {
        // Splits on commas, semicolons and newlines, collapses inner spaces, drops blank entries
        // and drops case-insensitive repeats, keeping the first spelling.
        assertEquals(listOf("Küçük", "Büyük", "Orta boy"), ProductOptions.parse(" Küçük, küçük ;Büyük\n\n  Orta   boy "))
        assertEquals(emptyList<String>(), ProductOptions.parse(null))
        // Blank options are skipped; a non-blank first option prefixes the name and the rest go
        // lower-cased into brackets.
        assertEquals("Kırmızı tişört (xl)", ProductOptions.variantName("Tişört", listOf("Kırmızı", " ", "XL")))
        assertEquals("Tişört (xl)", ProductOptions.variantName("Tişört", listOf(" ", "XL")))
        // One combination per pair of values, 2 × 3 = 6, with each list kept in dimension order.
        val combos = ProductOptions.combos(listOf(CafeDim("Boy", listOf("Küçük", "Büyük")), CafeDim("Tat", listOf("Sade", "Şekerli", "Bol"))))
        assertEquals(6, combos.size)
        assertEquals(listOf(listOf("Küçük", "Sade"), listOf("Büyük", "Bol")), listOf(combos.first(), combos.last()))
        // A product with no options of its own falls back to the defaults for its name, and its
        // own options replace those defaults.
        assertEquals(listOf("sade", "az şekerli", "orta", "şekerli"), ProductOptions.of(SProduct("p", "Türk Kahvesi", units = emptyList())))
        assertEquals(listOf("Kalın"), ProductOptions.of(SProduct("p", "Türk Kahvesi", units = emptyList(), options = listOf("Kalın"))))
        // Elma Çayı gets no options while Rize Çayı gets the tea list, although both names contain
        // Çayı.
        assertEquals(emptyList<String>(), VoiceOrder.optionsFor("Elma Çayı"))
        assertEquals(listOf("açık", "demli", "tavşan kanı", "limonlu"), VoiceOrder.optionsFor("Rize Çayı"))

        // The name takes a dative suffix, quantities print with a comma decimal, Adet is left out
        // while Kg is lower-cased, and the note is trimmed.
        assertEquals("Ali'ye 2 çay, 1,5 kg sade kahve. Not: kapıya bırak", OrderSpeech.text("Ali",
            listOf(SOrderItem("çay", 2_000, "Adet", 5_000), SOrderItem("kahve", 1_500, "Kg", 0, option = "sade")), " kapıya bırak "))
        // With no items only the name and sipariş remain.
        assertEquals("X sipariş", OrderSpeech.text("X", emptyList()))
        // The suffix follows the last vowel and keeps upper case for upper-case names, a trailing
        // dot is dropped, and a number is left unchanged.
        assertEquals(listOf("Ahmet'e", "Kadıköy'e", "Masa'ya", "IRMAK'a", "123"),
            listOf("Ahmet", "Kadıköy", "Masa.", "IRMAK", "123").map { OrderSpeech.dative(it) })
    }

    private val zone = ZoneId.of("Europe/Istanbul")
    // 2026-07-17 is a Friday
    private fun at(day: Int, h: Int) = ZonedDateTime.of(2026, 7, day, h, 0, 0, 0, zone).toInstant().toEpochMilli()

    @Test
    fun cafeOpenAcrossMidnight() {
        // Opens at 18:00 and closes at 02:00, only on day 5; Saturday 01:00 still counts because
        // it belongs to Friday's opening.
        val s = CafeSettingsDto(hoursOn = true, openMin = 18 * 60, closeMin = 2 * 60, days = listOf(5))
        assertTrue(CafeHours.inHours(s, at(17, 23)))
        assertTrue(CafeHours.inHours(s, at(18, 1)))
        assertFalse(CafeHours.inHours(s, at(18, 3)))
        assertFalse(CafeHours.inHours(s, at(17, 17)))
        // From Saturday 01:00 the last boundary is Friday's opening and the next is the 02:00
        // close; after the close the next boundary is the following Friday at 18:00.
        assertEquals(at(17, 18), CafeHours.lastBoundary(s, at(18, 1)))
        assertEquals(at(18, 2), CafeHours.nextBoundary(s, at(18, 1)))
        assertEquals(at(24, 18), CafeHours.nextBoundary(s, at(18, 3)))
        // a manual change after the last boundary wins until the next one
        assertTrue(CafeHours.effectiveOpen(s, false, at(17, 17), at(17, 23)))
        // A manual close at 20:00 comes after the 18:00 opening and still holds at 23:00, whereas
        // the 17:00 close above came before it and was overridden.
        assertFalse(CafeHours.effectiveOpen(s, false, at(17, 20), at(17, 23)))
        // With hoursOn off, the manual value decides on its own.
        assertFalse(CafeHours.effectiveOpen(s.copy(hoursOn = false), false, 0, at(17, 23)))
        assertEquals("09:30", CafeHours.hhmm(570))
        // Accepts a dot or a colon and surrounding spaces and returns minutes since midnight;
        // 24:00 is out of range and gives null.
        assertEquals(545, CafeHours.parse("9.05"))
        assertEquals(1_290, CafeHours.parse(" 21:30 "))
        assertNull(CafeHours.parse("24:00"))
    }

    @Test
    fun catalogues() {
        val items = CafeCatalog.items
        assertEquals(45, items.size)
        // A key set as large as the list means that no key repeats.
        assertEquals(items.size, items.map { it.key }.toSet().size)
        assertEquals(CafeCatalog.Item("cay", "Sıcak", "Çay", 2_250, listOf("normal çay", "bardak çay"), core = true), items[0])
        // A null kind falls back to CAY, and a lower-case key is accepted.
        assertEquals("CAY", ShopKinds.of(null).key)
        assertEquals("CAY", ShopKinds.of("cay").key)
        assertTrue(ShopKinds.of("BERBER").booking)
        assertEquals(items, ShopKinds.catalog("CAY"))
        val yemek = ShopKinds.of("YEMEK").items.associateBy { it.key }
        assertEquals(listOf(true, true, false), listOf("y-mercimek", "y-ayran", "y-su").map { yemek.getValue(it).core })
        assertEquals("Porsiyon", ShopKinds.unitName(yemek.getValue("y-mercimek").unit))
        // An unknown code such as kg yields Adet.
        assertEquals("Adet", ShopKinds.unitName("kg"))

        // DIGER merges the catalogues: each category gets its shop's title as a prefix, core is
        // cleared, and names are de-duplicated case-insensitively, so Ayran appears once.
        val all = ShopKinds.catalog("DIGER")
        assertEquals(items[0].copy(category = "Çay ocağı ve kahvehane · Sıcak", core = false), all[0])
        assertTrue(all.none { it.core })
        assertEquals(all.size, all.map { it.name.lowercase() }.toSet().size)
        assertEquals(1, all.count { it.name == "Ayran" })
    }

    @Test
    fun bookingPresets() {
        // The first kind takes priority; when it is null the second picks the list, and with both
        // null one generic preset remains.
        assertEquals(BookingPresets.Preset("Cihaz teslimi / arıza kaydı", 15), BookingPresets.of("ATOLYE", "BERBER").first())
        assertEquals(BookingPresets.Preset("Saç kesimi", 30, 50_000), BookingPresets.of(null, "BERBER").first())
        assertEquals(listOf(BookingPresets.Preset("Masa ayırtma", 90)), BookingPresets.of(null, "PIDE"))
        assertEquals(listOf(BookingPresets.Preset("Görüşme", 30)), BookingPresets.of(null, null))
        // True when either kind takes bookings, false when neither is given.
        assertTrue(BookingPresets.suggested("ATOLYE", "CAY"))
        assertFalse(BookingPresets.suggested(null, null))
        assertTrue(BookingPresets.suggested(null, "BERBER"))
        assertEquals(31, BookingPresets.all.size)
        // single() also proves that the name appears only once among all presets.
        assertEquals(30, BookingPresets.all.single { it.name == "Saç kesimi" }.durationMin)
    }
}

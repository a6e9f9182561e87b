/*
 * Turns a slip template and a delivery or payment record into an ordered list of formatted receipt
 * lines for a fixed column width. `delivery` and `payment` each normalize the template for their
 * kind, keep only the visible blocks, and emit lines block by block in template order. Each block
 * goes first through `common` and then through a type switch. Every emit goes through a fresh
 * `Out` buffer, which handles padding, left/right alignment and word wrapping against the width
 * `cols`. Both entry points work out the remaining balance once up front, so the `BALANCE` block
 * and `{bakiye}` tags in free text print the same figure.
 */
package com.alnolia.shared.domain

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Şablondaki görünür bloklara göre teslimat ve tahsilat fişlerinin satırlarını üretir.
 */
object SlipBuilder {

    /**
     * Dates and times are always rendered in this fixed zone, so printed slips do not depend on
     * the device's time zone setting.
     */
    private val istanbul: ZoneId = ZoneId.of("Europe/Istanbul")
    private val dateFmt = DateTimeFormatter.ofPattern("dd.MM.yyyy")

    fun date(ms: Long): String = Instant.ofEpochMilli(ms).atZone(istanbul).format(dateFmt)

    private fun time(ms: Long): String {
        val t = Instant.ofEpochMilli(ms).atZone(istanbul)
        return "".format(t.hour, t.minute)
    }

    private fun m(k: Long): String = Money.format(k, false)

    /**
     * A positive or negative balance is printed as its magnitude with a suffix chosen by sign, so
     * a debt of -500 prints the same digits as 500. Zero takes the middle branch and gets no
     * suffix.
     */
    fun balanceShort(k: Long): String = when {
        k > 0L -> m(k) + ""
        k >= 0L -> m(0L)
        else -> m(-k) + ""
    }

    private fun header(o: Out, b: SlipBlock, c: SlipCompany) {
        // Uppercasing with Locale.ROOT keeps the result independent of the device locale; under a
        // Turkish locale a lowercase i would otherwise become a dotted capital İ.
        o.add(c.name.uppercase(Locale.ROOT), bold = true, center = true, big = b.big)
        if (SlipTemplates.option(b, "address")) {
            c.address?.takeIf { it.isNotBlank() }?.let { for (l in o.wrap(it)) o.add(l, center = true) }
        }
        if (SlipTemplates.option(b, "phone")) {
            // Each optional line is printed only when its template option is on and the company
            // value is present and non-blank.
            c.phone?.takeIf { it.isNotBlank() }?.let { o.add("" + it, center = true) }
        }
        if (SlipTemplates.option(b, "")) {
            c.taxNo?.takeIf { it.isNotBlank() }?.let {
                o.add(("" + (c.taxOffice ?: "") + "" + it).trim(), center = true)
            }
        }
    }

    private fun customer(o: Out, b: SlipBlock, cu: SlipCustomer) {
        o.add(cu.title, bold = true)
        if (SlipTemplates.option(b, "signName")) {
            // The sign name is skipped when it repeats the title, so the same text never prints
            // twice.
            cu.signName?.takeIf { it.isNotBlank() && it != cu.title }?.let { o.add(it) }
        }
        if (SlipTemplates.option(b, "address")) {
            // District and city are joined with " / " and appended after the street address, and
            // the result is wrapped. When every part is null or blank, nothing is printed.
            val place = listOfNotNull(cu.district, cu.city).joinToString(" / ")
            val addr = listOfNotNull(cu.address, place.takeIf { it.isNotBlank() }).joinToString(" ")
            if (addr.isNotBlank()) for (l in o.wrap(addr)) o.add(l)
        }
        if (SlipTemplates.option(b, "phone")) {
            cu.phone?.takeIf { it.isNotBlank() }?.let { o.add("" + it) }
        }
        if (SlipTemplates.option(b, "")) {
            cu.taxNo?.takeIf { it.isNotBlank() }?.let {
                o.add(("" + it + " " + (cu.taxOffice ?: "")).trim())
            }
        }
    }

    /** Serbest metindeki `{...}` etiketlerini belge verisiyle doldurur; bilinmeyen etiketler olduğu gibi kalır. */
    private fun fill(
        s: String, company: SlipCompany, customer: SlipCustomer, userName: String,
        remainingKurus: Long?, dateMillis: Long,
    ): String {
        // Replacements run in sequence on the growing result. A null IBAN becomes empty, and
        // `{bakiye}` becomes empty when no previous balance is known (remainingKurus null).
        return s
            .replace("{firma}", company.name)
            .replace("", customer.title)
            .replace("{musteri}", customer.title)
            .replace("{plasiyer}", userName)
            .replace("{tarih}", date(dateMillis))
            .replace("{iban}", company.iban ?: "")
            .replace("{bakiye}", remainingKurus?.let { balanceShort(it) } ?: "")
    }

    /** Boş satır ve çizgi bloklarını basar; blok bunlardan biriyse true döner. */
    private fun common(o: Out, b: SlipBlock): Boolean = when (b.type) {
        "BLANK" -> {
            o.add("")
            // Returning true lets the caller skip its type switch for this block.
            true
        }
        "LINE" -> {
            o.add(o.dash)
            true
        }
        else -> false
    }

    /** Teslimat fişi: fatura bakiyeyi artırır, iade azaltır, diğer belgeler bakiyeye dokunmaz. */
    fun delivery(t: SlipTemplate, cols: Int, company: SlipCompany, d: SlipDocData): List<SlipLine> {
        val o = Out(cols)
        // The sign decides how the document total moves the customer's balance. Any type other
        // than invoice or return leaves the balance unchanged.
        val sign = when (d.type) {
            "INVOICE" -> 1
            "RETURN" -> -1
            else -> 0
        }
        // Null when no previous balance is known. Example: previous 1000, invoice total 400, paid
        // 300 gives 1000 + 400 - 300 = 1100.
        val remaining = d.prevBalanceKurus?.let { it + sign * d.totalKurus - d.paidKurus }
        // Output order follows the normalized template's block order. Hidden blocks produce no
        // lines at all.
        for (b in SlipTemplates.normalize(t, "SALE").blocks.filter { it.visible }) {
            if (common(o, b)) continue
            when (b.type) {
                "HEADER" -> header(o, b, company)
                "TITLE" -> {
                    val title = when (d.type) {
                        "RETURN" -> ""
                        "INVOICE" -> ""
                        "ORDER" -> ""
                        "DESPATCH" -> ""
                        else -> ""
                    }
                    o.add(title, bold = true, center = true, big = true)
                }
                "DOC_INFO" -> {
                    o.add(o.lr("Tarih: ${date(d.dateMillis)}",
                        if (SlipTemplates.option(b, "time")) "Saat: ${time(d.dateMillis)}" else ""))
                    o.add(o.lr("" + d.number,
                        d.externalNo?.takeIf { SlipTemplates.option(b, "externalNo") }?.let { "Belge: $it" } ?: ""))
                }
                "CUSTOMER" -> customer(o, b, d.customer)
                "TOTALS" -> {
                    if (d.discountKurus > 0L) o.add(o.lr("İskonto:", m(d.discountKurus)))
                    o.add(o.lr("Ara Toplam (KDV hariç):", m(d.netKurus)))
                    o.add(o.lr("", m(d.vatKurus)))
                    o.add(o.lr("Toplam Tutar:", m(d.totalKurus)), bold = true)
                    if (d.lines.any { it.includesVat }) o.add("* KDV dahil fiyat")
                }
                "BALANCE" -> {
                    val prev = d.prevBalanceKurus
                    // Shown only for balance-changing documents with a known previous balance and
                    // the show flag set. The final figure, genel minus paid, equals `remaining`
                    // computed above.
                    if (sign != 0 && prev != null && d.showBalance) {
                        val eski = prev
                        val genel = eski + sign * d.totalKurus
                        o.add(o.lr("Eski Bakiyeniz:", balanceShort(eski)))
                        o.add(o.lr("Genel Toplam:", balanceShort(genel)))
                        o.add(o.lr("Ödemeniz:", m(d.paidKurus)))
                        o.add(o.lr("Güncel Bakiyeniz:", balanceShort(genel - d.paidKurus)), bold = true)
                    }
                }
                "NOTE" -> {
                    val n = d.note
                    if (!n.isNullOrBlank())
                        for (l in o.wrap("Not: $n")) o.add(l)
                }
                "SIGNATURE" -> {
                    o.add("Teslim alan (imza):")
                    o.add("")
                }
                "USER" -> {
                    o.add("Teslim eden: ${d.userName}")
                    // The plate is never printed on an order, even when the vehicle option is on.
                    if (SlipTemplates.option(b, "vehicle") && d.vehiclePlate != null && d.type != "ORDER")
                        o.add("Araç: ${d.vehiclePlate}")
                }
                "LEGAL" -> {
                    o.add("NOT: Bu belge bilgi amaçlıdır.")
                    o.add("")
                }
                "TEXT" -> o.text(b, fill(b.text ?: "", company, d.customer, d.userName, remaining, d.dateMillis))
                "LINES" -> {
                    // Column headings are right-aligned so they sit above the right-aligned line
                    // amounts below.
                    o.add(o.lr("", "Miktar   B.Fiyat     Tutar"), bold = true)
                    o.add(o.dash)
                    val showDiscount = SlipTemplates.option(b, "discount")
                    val showCode = SlipTemplates.option(b, "code")
                    for (ln in d.lines) {
                        // Product name, optionally prefixed by its code, is wrapped onto its own
                        // lines before the quantity/price row.
                        for (l in o.wrap((if (showCode && ln.code.isNotBlank()) ln.code + " " else "") + ln.name)) o.add(l)
                        // Zero discounts are dropped. Multiplying by 10 turns basis points into
                        // thousandths of a percent, so 500 bp is passed to formatQty as 5000.
                        val discounts = ln.discountsBp.filter { it > 0L }
                        val qty = Money.formatQty(ln.qtyMilli) + " " + ln.unitName
                        // İskonto oranları baz puandan yüzdeye çevrilerek "+" ile yazılır.
                        o.add(o.lr(
                            "  " + qty + "" + m(ln.unitPriceKurus) + (if (ln.includesVat) "*" else "") +
                                (if (ln.campaignFree) " BEDAVA"
                                else if (showDiscount && discounts.isNotEmpty())
                                    " -%" + discounts.joinToString("+") { Money.formatQty(it * 10L) }
                                else ""),
                            m(ln.netKurus)))
                    }
                    o.add(o.dash)
                }
            }
        }
        // Each call builds its own Out, so the returned list holds only this slip's lines.
        return o.lines
    }

    /** Tahsilat/ödeme fişi. */
    fun payment(t: SlipTemplate, cols: Int, company: SlipCompany, p: SlipPaymentData): List<SlipLine> {
        val o = Out(cols)
        // Outbound payments raise the balance and collections lower it. Example: previous 1000,
        // collection of 300 gives 1000 - 300 = 700.
        val sign = if (p.outbound) +1 else -1
        val remaining = p.prevBalanceKurus?.let { it + sign * p.amountKurus }
        for (b in SlipTemplates.normalize(t, "PAYMENT").blocks.filter { it.visible }) {
            if (common(o, b)) continue
            when (b.type) {
                "HEADER" -> header(o, b, company)
                "TITLE" -> {
                    o.add(if (p.outbound) "" else "", bold = true, center = true, big = true)
                    // A cancelled receipt gets an extra bold centred line under its title.
                    if (p.cancelled) o.add("", bold = true, center = true)
                }
                "DOC_INFO" -> {
                    o.add(o.lr("Tarih: ${date(p.dateMillis)}",
                        if (SlipTemplates.option(b, "time")) "Saat: ${time(p.dateMillis)}" else ""))
                    o.add("Makbuz No: ${p.number}")
                }
                "CUSTOMER" -> customer(o, b, p.customer)
                "PAYMENT_INFO" -> {
                    o.add(o.dash)
                    o.add(o.lr("", p.typeTitle))
                    // Each optional instrument detail prints only when present, between the two
                    // dash rules.
                    p.bank?.let { o.add(o.lr("Banka:", it)) }
                    p.serialNo?.let { o.add(o.lr("Seri no:", it)) }
                    p.dueText?.let { o.add(o.lr("Vade:", it)) }
                    p.drawer?.let { o.add(o.lr("Keşideci:", it)) }
                    o.add(o.dash)
                    o.add(o.lr(if (p.outbound) "Ödenen Tutar:" else "Tahsil Edilen:",
                        m(p.amountKurus)), bold = true)
                }
                "AMOUNT_WORDS" -> {
                    for (l in o.wrap(AmountWords.of(p.amountKurus))) o.add(l)
                }
                "BALANCE" -> p.prevBalanceKurus?.takeIf { p.showBalance }?.let {
                    o.add(o.lr("Eski Bakiyeniz:", balanceShort(it)))
                    o.add(o.lr("Güncel Bakiyeniz:", balanceShort(remaining!!)), bold = true)
                }
                "NOTE" -> {
                    val n = p.note
                    if (!n.isNullOrBlank())
                        for (l in o.wrap("Not: $n")) o.add(l)
                }
                "SIGNATURE" -> o.add("")
                "USER" -> o.add(
                    "${if (p.outbound) "Ödeyen" else "Tahsil eden"}: ${p.userName}")
                "TEXT" -> o.text(b, fill(b.text ?: "", company, p.customer, p.userName, remaining, p.dateMillis))
            }
        }
        return o.lines
    }

    /** Şablon önizlemesi için örnek satış belgesi. */
    fun sampleDoc(): SlipDocData = SlipDocData(
        "INVOICE", "", 1793500000000L, "",
        SlipCustomer("", "", "", "", "İstanbul", "1234567890", "", ""),
        listOf(
            SlipDocLine("", "", 12000L, "Adet", 3250L, false, listOf(500L), 37050L),
            SlipDocLine("", "", 2000L, "Paket", 21500L, false, emptyList(), 43000L),
            SlipDocLine("", "", 1000L, "Adet", 3250L, false, listOf(10000L), 0L, true),
        ),
        1950L, 80050L, 4410L, 84460L, 125000L, 50000L, "Kapı önüne bırakıldı",
        "", "",
    )

    /** Şablon önizlemesi için örnek tahsilat makbuzu. */
    fun samplePayment(): SlipPaymentData = SlipPaymentData(
        false, false, "", 1793500000000L,
        SlipCustomer(title = "", address = "", district = "", city = "İstanbul"),
        "Nakit",
        amountKurus = 50000L,
        prevBalanceKurus = 209460L,
        note = null,
        userName = "",
    )

    /** Fiş genişliğine göre satır biriktirir. */
    private class Out(val w: Int) {
        // Lines accumulate in emit order and are returned directly by the slip builders.
        val lines: MutableList<SlipLine> = mutableListOf()

        // A full-width rule of dashes, recomputed from w on each access.
        val dash: String
            get() = "-".repeat(w)

        fun add(text: String, bold: Boolean = false, center: Boolean = false, big: Boolean = false) {
            lines.add(SlipLine(text, bold, center, big))
        }

        /** Sol metni sola, sağ metni sağa yaslar; sığmazsa sol metni kırpar. */
        fun lr(l: String, r: String): String {
            var left = l
            if (left.length + r.length + 1 > w) {
                // Only the left text is truncated. Example: w = 20 with a right text of 8
                // characters keeps 11 characters on the left, leaving room for one space. If the
                // right text alone is longer than w, the left becomes empty and the line still
                // exceeds the width.
                left = left.take((w - r.length - 1).coerceAtLeast(0))
            }
            // At least one space always separates the two sides. Example: w = 32 with sides of 10
            // and 5 characters puts 17 spaces between them, for exactly 32 columns.
            return left + " ".repeat((w - left.length - r.length).coerceAtLeast(1)) + r
        }

        /** Metni sözcüklerden satırlara böler; genişlikten uzun sözcükleri parçalar. */
        fun wrap(text: String): List<String> {
            val result = mutableListOf<String>()
            var current = ""
            for (word in text.split(*charArrayOf()).filter { it.isNotEmpty() }) {
                // Each word is first cut into pieces of at most w characters, then pieces are
                // packed greedily with single spaces. Example: w = 10 turns "abc defghijklmn" into
                // "abc", "defghijklm", "n".
                for (part in word.chunked(w)) {
                    if (current.isNotEmpty()) {
                        if (current.length + 1 + part.length <= w) {
                            current = "$current $part"
                            continue
                        }
                        // When the next piece would overflow, the current line is flushed and the
                        // piece starts a new line.
                        result.add(current)
                    }
                    current = part
                }
            }
            // The last partial line is flushed here. Empty or all-separator input yields an empty
            // list.
            if (current.isNotEmpty()) result.add(current)
            return result
        }

        fun text(b: SlipBlock, raw: String) {
            for (line in raw.split(*charArrayOf())) {
                // Blank source lines are kept as empty output lines, so spacing in the template
                // text is preserved.
                if (line.isBlank()) {
                    add("")
                    continue
                }
                // Alignment, bold and size come from the block itself and apply to every wrapped
                // line.
                if (b.center) {
                    for (l in wrap(line)) add(l, b.bold, true, b.big)
                    continue
                }
                for (l in wrap(line)) add(l, b.bold, false, b.big)
            }
        }
    }
}

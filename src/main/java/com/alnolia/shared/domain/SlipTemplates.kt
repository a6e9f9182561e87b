/*
 * Holds the layout rules for printed sale and payment slips: block titles for messages, the blocks
 * each kind requires or allows, and per-block option toggles with defaults. default_ builds a
 * factory layout, validate lists every rule a template breaks as Turkish messages, and normalize
 * repairs a stored template so it can be printed. All three read the same read-only maps, whose
 * keys match the two kind constants.
 */
package com.alnolia.shared.domain

// Slip layout engine — shared.

object SlipTemplates {
    /**
     * Kind keys; they match the keys of required and allowed, which validate and normalize look up
     * with getValue.
     */
    const val PAYMENT = "PAYMENT"
    const val SALE = "SALE"

    /** Block library: type → Turkish title. */
    val titles: Map<String, String> = mapOf(
        "HEADER" to "Firma başlığı",
        "TITLE" to "Belge başlığı",
        "DOC_INFO" to "Tarih ve belge no",
        "CUSTOMER" to "Müşteri",
        "LINES" to "Ürün satırları",
        "TOTALS" to "Toplamlar ve KDV",
        "BALANCE" to "Bakiye",
        "NOTE" to "Belge notu",
        "USER" to "Plasiyer ve araç",
        "SIGNATURE" to "İmza alanı",
        "LEGAL" to "Mali değeri yoktur notu",
        "PAYMENT_INFO" to "Ödeme bilgisi ve tutar",
        "AMOUNT_WORDS" to "Tutar yazıyla",
        "TEXT" to "Serbest metin",
        "BLANK" to "Boş satır",
        "LINE" to "Çizgi",
    )

    /** Blocks that must exist (visible) in a template of this kind. */
    val required: Map<String, List<String>> = mapOf(
        "SALE" to listOf("TITLE", "DOC_INFO", "CUSTOMER", "LINES", "TOTALS", "LEGAL"),
        "PAYMENT" to listOf("TITLE", "DOC_INFO", "CUSTOMER", "PAYMENT_INFO"),
    )

    /** Blocks allowed per template type. */
    val allowed: Map<String, Set<String>> = mapOf(
        "SALE" to setOf(
            "HEADER", "TITLE", "DOC_INFO", "CUSTOMER", "LINES", "TOTALS", "BALANCE", "NOTE",
            "USER", "SIGNATURE", "LEGAL", "TEXT", "BLANK", "LINE",
        ),
        "PAYMENT" to setOf(
            "HEADER", "TITLE", "DOC_INFO", "CUSTOMER", "PAYMENT_INFO", "BALANCE", "AMOUNT_WORDS",
            "NOTE", "USER", "SIGNATURE", "TEXT", "BLANK", "LINE",
        ),
    )

    /** Optional toggles per block: [key, label, defaultOn]. */
    val optionDefs: Map<String, List<Triple<String, String, Boolean>>> = mapOf(
        "HEADER" to listOf(
            Triple("phone", "Telefon", true),
            Triple("address", "Adres", false),
            Triple("taxNo", "Vergi no", false),
        ),
        "CUSTOMER" to listOf(
            Triple("address", "Adres", true),
            Triple("taxNo", "Vergi no", false),
            Triple("phone", "Telefon", false),
            Triple("signName", "Tabela adı", false),
        ),
        "LINES" to listOf(
            Triple("code", "Ürün kodu", false),
            Triple("discount", "İskonto oranı", true),
        ),
        "DOC_INFO" to listOf(
            Triple("time", "Saat", true),
            Triple("externalNo", "Belge no (dış)", true),
        ),
        "USER" to listOf(Triple("vehicle", "Araç plakası", true)),
    )

    /**
     * An explicit entry in the block's options wins, then the default from optionDefs, then false.
     * Example: CUSTOMER with options address=false gives false, without it gives true; an unknown
     * key gives false.
     */
    fun option(b: SlipBlock, key: String): Boolean {
        b.options[key]?.let { return it }
        return optionDefs[b.type]?.firstOrNull { it.first == key }?.third ?: false
    }

    /** Factory default layout per kind. */
    fun default_(kind: String): SlipTemplate {
        // Any kind other than PAYMENT gets the sale layout, so an unknown kind string still yields
        // a template carrying that kind.
        return if (kind == PAYMENT) {
            SlipTemplate(
                kind = kind,
                blocks = listOf(
                    SlipBlock(type = "HEADER"), SlipBlock(type = "BLANK"),
                    SlipBlock(type = "TITLE"), SlipBlock(type = "BLANK"),
                    SlipBlock(type = "DOC_INFO"), SlipBlock(type = "BLANK"),
                    SlipBlock(type = "CUSTOMER", options = mapOf("address" to false)),
                    SlipBlock(type = "PAYMENT_INFO"),
                    SlipBlock(type = "BALANCE"), SlipBlock(type = "BLANK"),
                    SlipBlock(type = "AMOUNT_WORDS"), SlipBlock(type = "NOTE"),
                    SlipBlock(type = "BLANK"), SlipBlock(type = "USER"),
                    SlipBlock(type = "BLANK"), SlipBlock(type = "SIGNATURE"),
                ),
            )
        } else {
            SlipTemplate(
                kind = kind,
                blocks = listOf(
                    SlipBlock(type = "HEADER"), SlipBlock(type = "BLANK"),
                    SlipBlock(type = "TITLE"), SlipBlock(type = "BLANK"),
                    SlipBlock(type = "DOC_INFO"), SlipBlock(type = "BLANK"),
                    SlipBlock(type = "CUSTOMER"), SlipBlock(type = "BLANK"),
                    SlipBlock(type = "LINES"), SlipBlock(type = "TOTALS"),
                    SlipBlock(type = "BALANCE"), SlipBlock(type = "BLANK"),
                    SlipBlock(type = "NOTE"), SlipBlock(type = "USER"),
                    SlipBlock(type = "BLANK"), SlipBlock(type = "SIGNATURE"),
                    SlipBlock(type = "LEGAL"),
                ),
            )
        }
    }

    fun validate(t: SlipTemplate): List<String> {
        val errors = mutableListOf<String>()
        // An unknown kind stops here with one message; this is what makes the getValue below safe,
        // since required has the same keys.
        val allowed = allowed[t.kind] ?: return listOf("Şablon türü tanınmadı")
        for (b in t.blocks.filter { !allowed.contains(it.type) }) {
            // Falls back to the raw type when titles has no entry for it.
            errors.add("${titles[b.type] ?: b.type} bu belgede kullanılamaz")
        }
        val req = required.getValue(t.kind)
        for (type in req) {
            val matches = t.blocks.filter { it.type == type }
            // Absent gives the cannot-be-removed message, present but all hidden gives the
            // cannot-be-hidden one; the duplicate check is separate, so a SALE with two TOTALS,
            // one hidden, reports only the duplicate.
            if (matches.isEmpty()) errors.add("${titles[type]} zorunlu, kaldırılamaz")
            else if (matches.none { it.visible }) errors.add("${titles[type]} zorunlu, gizlenemez")
            if (matches.size > 1) errors.add("${titles[type]} bir kez kullanılabilir")
        }
        if (t.blocks.size > 60) errors.add("Çok fazla blok")
        for (b in t.blocks.filter { it.type == "TEXT" }) {
            // A null text counts as empty.
            if ((b.text ?: "").length > 500) errors.add("Serbest metin en fazla 500 karakter")
        }
        // Two disallowed blocks of the same type produce identical messages; distinct keeps one.
        return errors.distinct()
    }

    /** Coerce a possibly-invalid or missing template into a safe one. */
    fun normalize(t: SlipTemplate?, kind: String): SlipTemplate {
        // A null template or one of another kind is replaced entirely, so its custom blocks are
        // lost.
        if (t == null || t.kind != kind) return default_(kind)
        // kind must be PAYMENT or SALE here; getValue throws for any other key.
        val allowed = allowed.getValue(kind)
        var blocks = t.blocks.filter { allowed.contains(it.type) }
            .map {
                // Every copy of a required type is made visible; duplicates are left as they are.
                if (required.getValue(kind).contains(it.type)) it.copy(visible = true) else it
            }
        for (type in required.getValue(kind)) {
            // Missing required blocks are appended at the end, in the order of the required list,
            // with default options. The 60-block and 500-character limits are not applied here.
            if (blocks.none { it.type == type }) blocks = blocks + SlipBlock(type = type)
        }
        // copy keeps all other fields of the stored template.
        return t.copy(blocks = blocks)
    }
}

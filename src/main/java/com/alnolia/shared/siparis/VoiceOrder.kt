/*
 * Turns a spoken Turkish order into order lines by matching it against a menu. tokens cleans the
 * text, folds it to plain lowercase words and merges instant-coffee spellings, and splitGlued
 * separates numbers glued to product words. parse then walks the words left to right, keeping
 * quantities and options in pending groups until bestProduct finds a product name. After the walk,
 * each line may be moved to a menu variant, given a sugar or which-one question, and merged with
 * equal lines. best chooses among several transcriptions by parsing each one.
 */
package com.alnolia.shared.siparis

import java.text.Normalizer
import java.util.Locale

/**
 * Sesli sipariş metnini menüyle eşleştirip satırlara çevirir.
 * Anlaşılmayan kelimeler sessizce atlanmaz, `note`a düşer.
 */
object VoiceOrder {

    /**
     * group is read only in parse. Lines whose product shares a group with other items that also
     * fit the spoken words get a which-one question.
     */
    data class MenuItem(val productId: String, val name: String, val unitCode: String, val aliases: List<String> = emptyList(), val group: String? = null)
    /** Bir sorunun hazır cevapları (örn. şeker). */
    data class Choice(val label: String, val productId: String, val name: String, val unitCode: String, val option: String?)
    /**
     * Attached to a Line when the order needs the user's choice. Each Choice carries the product
     * and option to use if picked.
     */
    data class Ask(val title: String, val question: String, val choices: List<Choice>)
    /**
     * qtyMilli is the quantity in thousandths, so 1000 is one unit and 2500 is two and a half.
     */
    data class Line(val productId: String, val name: String, val unitCode: String, val qtyMilli: Long, val option: String? = null, val ask: Ask? = null)
    /**
     * note holds the raw spoken words that matched nothing, joined by spaces, or null when there
     * are none.
     */
    data class Result(val lines: List<Line>, val note: String?)

    /**
     * The result keeps the input's other characters, so the token regex sees ASCII digits and
     * plain spaces.
     */
    fun clean(s: String): String {
        // Latin olmayan rakamlar → 0-9
        fun asciiDigit(c: Char) = if (Character.isDigit(c) && c !in '0'..'9') '0' + Character.getNumericValue(c) else c
        // - NBSP/rakam boşluğu/ince boşluk → ' '
        // - görünmez biçimlendiriciler (\p{Cf}) düşer
        return Normalizer.normalize(s, Normalizer.Form.NFC)
            .replace(Regex("[\\u00A0\\u2007\\u202F]"), " ")
            .replace(Regex("\\p{Cf}"), "")
            .map { asciiDigit(it) }
            .joinToString("")
    }

    // Türkçe harfleri ASCII karşılıklarına indirger, küçük harfe çevirir ve
    // aksan işaretlerini atar.
    fun fold(s: String): String {
        // NFC comes first so that precomposed letters such as ş reach foldChars as one char and
        // hit its table.
        val nfc = Normalizer.normalize(s, Normalizer.Form.NFC)
        // After the letter mapping, NFD splits any remaining accented letter into base plus mark,
        // and the marks are then removed; for example "é" becomes "e".
        return Normalizer.normalize(foldChars(nfc), Normalizer.Form.NFD)
            .replace(Regex("\\p{M}"), "")
    }

    /**
     * Both dotted and dotless i, upper or lower, become 'i', so "ISIK", "ışık" and "işik" all fold
     * to "isik".
     */
    private fun foldChars(s: String): String = buildString(s.length) {
        for (c in s) append(
            when (c) {
                'I', 'Î', 'î', 'İ', 'ı' -> 'i'
                'Â', 'â' -> 'a'
                'Ç', 'ç' -> 'c'
                'Ö', 'ö' -> 'o'
                'Û', 'Ü', 'û', 'ü' -> 'u'
                'Ğ', 'ğ' -> 'g'
                'Ş', 'ş' -> 's'
                else -> c.lowercaseChar()
            }
        )
    }

    /**
     * raw keeps the spoken form for notes and titles, and folded is the form used in all matching.
     */
    private data class Token(val raw: String, val folded: String)

    /**
     * Returns a mutable list because the merge pass below rewrites, removes and inserts tokens in
     * place while walking it with index p.
     */
    private fun tokens(s0: String): MutableList<Token> {
        val s = clean(s0)
        // Sayıları ondalık kısmıyla birlikte yakala: "3,5" ve "3.5"
        val list = Regex("[\\p{L}\\p{M}\\p{N}]+(?:[.,]\\d+)?").findAll(s).map { Token(it.value, fold(it.value)) }.toMutableList()
        // Hazır kahve adlarının farklı yazımlarını tek kelimeye topla:
        //  "neskafe"/"neskafeler" → nescafe, "nes cafe" → nescafe,
        //  "3ü1arada"/"üç bir arada" → ucubirarada, "ikisi bir arada" → ikisibirarada
        var p = 0
        while (p < list.size) {
            val f = list[p].folded
            when {
                // Every spelling is given the folded form "nescafe", the word that names and
                // instantCoffee look for.
                f == "neskafeler" || f == "nescafe" || f == "neskafe" -> list[p] = Token(list[p].raw, "nescafe")
                // Two spoken words "nes cafe" become one token; the following token is removed so
                // p stays on the merged one.
                f == "nes" && list.getOrNull(p + 1)?.folded in setOf("kafe", "cafe") -> {
                    list[p] = Token(list[p].raw + " " + list[p + 1].raw, "nescafe")
                    list.removeAt(p + 1)
                }
                // Matches glued forms such as "3u1arada" or "ucbirarada", with an optional "u"
                // after the number.
                Regex("^(3|uc)u?(1|bir)arada$").matches(f) -> list[p] = Token(list[p].raw, "ucubirarada")
                // Accepts "iki", "ikisi" or "2", then "bir" or "1", glued to "arada".
                Regex("^(2|iki)(si|i)?(1|bir)arada$").matches(f) -> list[p] = Token(list[p].raw, "ikisibirarada")
                // Handles the number words said apart: for "üç bir arada", n=2 glues "uc"+"bir"
                // into "ucbir", which matches, so three tokens become one token with raw "üç bir
                // arada".
                f == "arada" -> {
                    // "arada"dan önceki en fazla 4 kelime birleşince "üç bir"/"iki bir" oluyorsa topla
                    for (n in 4 downTo 1) {
                        val st = p - n
                        if (st < 0) continue
                        val glued = list.subList(st, p).joinToString("") { it.folded }
                        val merged = when {
                            Regex("^(3|uc)u?(1|bir)$").matches(glued) -> "ucubirarada"
                            Regex("^(2|iki)(si|i)?(1|bir)$").matches(glued) -> "ikisibirarada"
                            else -> null
                        } ?: continue
                        val orig = list.subList(st, p + 1).joinToString(" ") { it.raw }
                        // Removes the n preceding tokens and the "arada" token itself, then
                        // inserts the merged token at the same place.
                        repeat(n + 1) { list.removeAt(st) }
                        list.add(st, Token(orig, merged))
                        // p moves back to the merged token, and the p++ below continues after it.
                        p = st
                        break
                    }
                }
            }
            p++
        }
        return list
    }

    /**
     * Edit distance with one rolling row: prev holds the diagonal cell from the previous row, so
     * "kahve" against "kahva" gives 1.
     */
    private fun levenshtein(a: String, b: String): Int {
        val dp = IntArray(b.length + 1) { it }
        for (i in 1..a.length) {
            var prev = dp[0]; dp[0] = i
            for (j in 1..b.length) {
                val tmp = dp[j]
                dp[j] = minOf(dp[j] + 1, dp[j - 1] + 1, prev + if (a[i - 1] == b[j - 1]) 0 else 1)
                prev = tmp
            }
        }
        return dp[b.length]
    }

    /**
     * Suffixes accepted after a product word in wordMatches; the empty entry lets equal stems pass
     * the prefix checks.
     */
    private val suffixes = listOf("", "lar", "ler", "i", "u", "yi", "yu", "si", "su", "lari", "leri", "dan", "den", "tan", "ten", "a", "e", "ya", "ye", "la", "le", "yla", "yle", "da", "de", "ta", "te", "n", "in", "un", "nin", "nun")

    /** spoken kelimesi = ad kelimesi (yazım/konuşma hatası veya son ek farkıyla) mı? */
    fun wordMatches(spoken: String, name: String): Boolean {
        if (spoken.isEmpty() || name.isEmpty()) return false
        if (spoken == name) return true
        // ad + son ek
        if (spoken.startsWith(name) && spoken.removePrefix(name) in suffixes) return true
        // The 3-letter minimum stops short words from matching long names just because they are a
        // prefix of them.
        if (name.startsWith(spoken) && spoken.length >= 3 && name.removePrefix(spoken) in suffixes) return true
        // yazım/konuşma hatasına tolerans (en çok 1), yalnız 5+ harfli kelimelerde
        if (spoken.length >= 5 && name.length >= 5 && levenshtein(spoken, name) <= 1) return true
        return false
    }

    /**
     * Number words in folded form; number() reads an optional ten followed by an optional unit, so
     * spoken values reach 59.
     */
    private val units = mapOf("bir" to 1, "iki" to 2, "uc" to 3, "dort" to 4, "bes" to 5, "alti" to 6, "yedi" to 7, "sekiz" to 8, "dokuz" to 9)
    private val tens = mapOf("on" to 10, "yirmi" to 20, "otuz" to 30, "kirk" to 40, "elli" to 50)

    // Çok kelimeli seçenekler EN ÖNCE (en uzun eşleşme önce denenir)
    private val options = listOf(
        listOf("az", "sekerli") to "az şekerli",
        listOf("orta", "sekerli") to "orta",
        listOf("cok", "sekerli") to "çok şekerli",
        listOf("bol", "sekerli") to "çok şekerli",
        listOf("tavsan", "kani") to "tavşan kanı",
        listOf("acik", "demli") to "açık",
        listOf("sade") to "sade", listOf("orta") to "orta", listOf("sekerli") to "şekerli",
        listOf("sekersiz") to "şekersiz", listOf("acik") to "açık", listOf("demli") to "demli",
        listOf("koyu") to "demli", listOf("limonlu") to "limonlu", listOf("sutlu") to "sütlü",
        listOf("buzlu") to "buzlu", listOf("soguk") to "soğuk", listOf("sicak") to "sıcak",
        listOf("duble") to "duble", listOf("kopuklu") to "köpüklü",
    ).sortedByDescending { it.first.size }

    // "biri sade, ikisi şekerli" gibi önceki satırın bir kısmına seçenek
    // verir; "digeri/obur" kalanın tamamı demektir (-1).
    private val others = setOf("digeri", "digerleri", "oburu", "obur", "oburleri", "kalani", "kalanlar")
    /**
     * The count says how much of the previous line gets the option that follows; for example
     * "ikisi" takes 2 units.
     */
    private val splitters = mapOf("biri" to 1, "birisi" to 1, "birini" to 1, "ikisi" to 2, "ikisini" to 2, "ucu" to 3, "ucunu" to 3, "dordu" to 4)
    /**
     * Words that, when left unmatched, are skipped without being added to the note.
     */
    private val fillers = setOf("tane", "adet", "porsiyon", "bardak", "fincan", "sise", "kutu", "paket", "ve", "ile", "de", "da", "lutfen", "bana", "bize", "getir", "getirir", "getirin", "getirsene", "gonder", "gonderir", "gonderin", "yolla", "yollar", "istiyorum", "istiyoruz", "alabilir", "miyim", "miyiz", "musun", "misin", "abi", "abla", "usta", "kardes", "rica", "ederim", "ederiz", "olsun", "olacak", "hemen", "simdi", "sonra", "daha", "arti", "bi", "tanecik", "tanede", "icin", "lazim", "kilo", "kilogram", "tabak")
    /**
     * Words that may follow a trailing quantity, letting "çay iki ve ..." count as two teas.
     */
    private val separators = setOf("ve", "ile", "arti")
    /**
     * Words that variant removes from a product name before adding the spoken option words.
     */
    private val optionWords = options.flatMap { it.first }.toSet() + "cok" + "bol"
    // Hazır kahve ürünlerine eklenen ek adlar
    private val instantCoffee = listOf(
        listOf("nescafe"),
        listOf("ucubirarada"),
        listOf("hazir", "kahve"),
        listOf("granul", "kahve"),
        listOf("granul"),
    )
    /**
     * Folded sugar words, compared after synonym so that "sekersiz" counts as "sade".
     */
    private val sugarWords = setOf("sade", "sekersiz", "az", "orta", "sekerli", "cok", "bol")
    // Bu kelimeleri içeren kahvelerde şeker sorulmaz
    private val noSugarAsk = setOf("nescafe", "ucubirarada", "ikisibirarada", "hazir", "granul",
        "filtre", "latte", "americano", "amerikano", "espresso", "mocha", "cappuccino", "kapucino", "frappe",
        "buzlu", "soguk", "sutlu", "kahvalti")
    /**
     * Maps words to the form used in sugar checks and name comparison.
     */
    private fun synonym(w: String) = when (w) { "sekersiz" -> "sade"; "koyu" -> "demli"; else -> w }
    /**
     * Indexed by the value sugarRank returns: 0 is Sade and 4 is Çok şekerli.
     */
    private val sugarLabels = listOf("Sade", "Az şekerli", "Orta", "Şekerli", "Çok şekerli")

    /**
     * True when some name word matches "kahve" with a suffix, such as "kahvesi", and no name word
     * is exactly a no-sugar word; for example "Türk Kahvesi" yes, "Sütlü Kahve" no.
     */
    fun asksSugar(name: String): Boolean {
        val ws = tokens(name).map { it.folded }
        return ws.any { wordMatches(it, "kahve") } && noSugarAsk.intersect(ws.toSet()).isEmpty()
    }
    /**
     * Ranks a name by the sugar level it states. "az sekerli" and "cok sekerli" are checked before
     * plain "sekerli", so "Az Şekerli Kahve" gets 1, not 3.
     */
    private fun sugarRank(name: String): Int? {
        val ws = wordsOf(name)
        return when {
            "sade" in ws -> 0
            "orta" in ws -> 2
            "az" in ws && "sekerli" in ws -> 1
            ("cok" in ws || "bol" in ws) && "sekerli" in ws -> 4
            "sekerli" in ws -> 3
            else -> null
        }
    }

    /**
     * One way of saying a menu item: the item's own words or an alias (own) or an added
     * instant-coffee name (not own), which loses ties in bestProduct.
     */
    private class Name(val item: MenuItem, val words: List<String>, val own: Boolean)

    /**
     * A quantity and options said before a product name, held until that product is found; each
     * group becomes one line.
     */
    private class Group(var qty: Long? = null, val opts: MutableList<String> = mutableListOf())

    /**
     * Reads a quantity starting at word i and returns it in thousandths with the number of words
     * used. "3,5" gives 3500 with 1 word, "2 bucuk" gives 2500 with 2 words, and "yirmi bes bucuk"
     * gives 25500 with 3 words.
     */
    private fun number(ts: List<String>, i: Int): Pair<Long, Int>? {
        val w = ts.getOrNull(i) ?: return null
        val d = w.replace(',', '.').toDoubleOrNull()
        if (d != null) {
            // Zero, negative values and values above 999 are not quantities, and parse then treats
            // the word as an ordinary word.
            if (d <= 0.0 || d > 999.0) return null
            var milli = Math.round(d * 1000.0)
            var used = 1
            if (ts.getOrNull(i + 1) == "bucuk") { milli += 500L; used = 2 }
            return milli to used
        }
        if (w == "yarim") return 500L to 1
        val ten = tens[w]
        /**
         * A ten word such as "yirmi" may stand alone or take a unit word after it, and a unit word
         * may stand alone.
         */
        var used = if (ten != null) 1 else 0
        var value = ten ?: 0
        val unit = units[ts.getOrNull(i + used) ?: ""]
        if (unit != null) { value += unit; used++ }
        if (used == 0) return null
        var milli = value * 1000L
        if (ts.getOrNull(i + used) == "bucuk") { milli += 500L; used++ }
        return milli to used
    }

    /**
     * Tries each option at word i, longest first. Only the last word of an option may match
     * loosely, so "sekerlisi" after "az" still reads as "az şekerli".
     */
    private fun option(ts: List<String>, i: Int): Pair<String, Int>? {
        for ((words, label) in options) {
            val ok = words.indices.all { k ->
                val w = ts.getOrNull(i + k)
                w != null && (w == words[k] || (k == words.lastIndex && wordMatches(w, words[k])))
            }
            if (ok) return label to words.size
        }
        return null
    }

    /**
     * Each item gives a Name for its own words and one for each alias split on comma, semicolon or
     * newline. Instant-coffee items also get the instantCoffee phrases as extra names that are not
     * own.
     */
    private fun names(menu: List<MenuItem>): List<Name> = menu.flatMap { item ->
        val own = tokens(item.name).map { it.folded }.filter { it.isNotEmpty() }
        val aliases = item.aliases.flatMap { it.split(',', ';', '\n') }
            .map { a -> tokens(a).map { it.folded } }
            .filter { it.isNotEmpty() }
        val joined = own.joinToString(" ")
        val extra = if (own.any { it == "nescafe" || it == "ucubirarada" || it == "granul" } || joined.contains("hazir kahve")) instantCoffee else emptyList()
        listOfNotNull(own.takeIf { it.isNotEmpty() }?.let { Name(item, it, true) }) +
            aliases.map { Name(item, it, true) } +
            extra.map { Name(item, it, false) }
    }

    /**
     * Gives the option suggestions for a product: none for instant coffee, sugar levels for
     * coffee, and brew strengths for tea. A name with "cayi" counts as tea unless it also has a
     * herbal or fruit word, such as "Elma Çayı".
     */
    fun optionsFor(name: String): List<String> {
        val ws = tokens(name).map { it.folded }
        val joined = ws.joinToString(" ")
        if (ws.any { it == "nescafe" || it == "ucubirarada" }) return emptyList()
        if (joined.contains("hazir kahve")) return emptyList()
        if (ws.any { wordMatches(it, "kahve") }) return listOf("sade", "az şekerli", "orta", "şekerli")
        val tea = listOf("açık", "demli", "tavşan kanı", "limonlu")
        if (ws.any { it == "cay" || it == "caylar" }) return tea
        // "... çayı": bitki/meyve çayları hariç
        val herbal = setOf("bitki", "meyve", "yesil", "kis", "ihlamur", "papatya", "nane", "kusburnu", "elma")
        if ("cayi" in ws && ws.none { it in herbal }) return tea
        return emptyList()
    }

    /**
     * Prefers the transcription that gives the most lines, then the one with the fewest note
     * words, then the earliest. An empty list returns "".
     */
    fun best(alternatives: List<String>, menu: List<MenuItem>): String {
        if (alternatives.size <= 1) return alternatives.firstOrNull() ?: ""
        return alternatives.withIndex().maxWith(
            compareBy<IndexedValue<String>>(
                { parse(it.value, menu).lines.size },
                { -(parse(it.value, menu).note?.split(' ')?.size ?: 0) },
                { -it.index },
            )
        ).value
    }

    /**
     * One left-to-right pass over folded words builds lines; a second pass refines each line and a
     * final pass merges them. lines, sugared and spans are parallel lists and must stay
     * index-aligned.
     */
    fun parse(text: String, menu: List<MenuItem>): Result {
        val names = names(menu)
        val toks = splitGlued(tokens(text), names)
        val ts = toks.map { it.folded }
        val lines = mutableListOf<Line>()
        // sugared[k] records whether line k's product words already named a sugar level, so it
        // gets no sugar question later.
        val sugared = mutableListOf<Boolean>()
        val spans = mutableListOf<List<String>>()
        // Gruplu ürünlerin ad kelimeleri (sayı gibi okunabilenleri ayırt etmek için)
        val groupWords = menu.filter { it.group != null }.flatMap { m -> tokens(m.name).map { it.folded } }.toSet()
        val unknown = mutableListOf<String>()
        val groups = mutableListOf<Group>()
        // Indices of the lines made by the latest product, to which a following option or split
        // phrase applies; any quantity clears it.
        var lastLines: List<Int> = emptyList()

        // Returns the open group, creating one if none exists, so an option said first still has a
        // place to wait.
        fun cur(): Group = groups.lastOrNull() ?: Group().also { groups.add(it) }

        var i = 0
        while (i < ts.size) {
            var num = number(ts, i)
            // For example, with a grouped item whose name has the word "bir", "bir ..." that
            // matches two or more of its words is read as the product, not as one unit.
            if (num != null && ts[i] in groupWords && ts[i].toDoubleOrNull() == null && bestProduct(names, ts, i).second >= 2) num = null
            // A quantity goes into the open group unless that group already has both a quantity
            // and options. "iki sade bir şekerli çay" gives two groups, 2 sade and 1 şekerli,
            // which become two tea lines.
            if (num != null && splitters[ts[i]] == null) {
                val g = groups.lastOrNull()
                if (g == null) groups.add(Group(num.first))
                else if (g.qty == null) g.qty = num.first
                else if (g.opts.isEmpty()) g.qty = num.first
                else groups.add(Group(num.first))
                lastLines = emptyList()
                i += num.second
                continue
            }
            val split = splitters[ts[i]] ?: if (ts[i] in others) -1 else null
            // Split phrases such as "biri sade" apply only when one line is current and no group
            // is pending.
            val splitOpt = if (split != null && lastLines.size == 1 && groups.isEmpty()) option(ts, i + 1) else null
            if (split != null && splitOpt != null) {
                var idx = lastLines[0]
                val line = lines[idx]
                // "digeri" (-1) takes the whole remaining quantity; a count is capped at the
                // line's quantity.
                val qty = if (split < 0) line.qtyMilli else minOf(split * 1000L, line.qtyMilli)
                // For 3 teas, "biri sade" inserts a 1000 sade line before a 2000 line, and
                // lastLines moves to that remainder, so "ikisi şekerli" then gives all 2000 the
                // option.
                if (qty >= line.qtyMilli) {
                    lines[idx] = line.copy(option = joinOpt(line.option, splitOpt.first))
                } else {
                    lines[idx] = line.copy(qtyMilli = line.qtyMilli - qty)
                    lines.add(idx, line.copy(qtyMilli = qty, option = joinOpt(line.option, splitOpt.first)))
                    // The copies keep the parallel lists aligned with the inserted line.
                    sugared.add(idx, sugared[idx])
                    spans.add(idx, spans[idx])
                    idx++
                    lastLines = listOf(idx)
                }
                i += splitOpt.second + 1
            } else {
                val (name, used) = bestProduct(names, ts, i)
                val opt = option(ts, i)
                // The product wins when no option starts here or its match spans more words than
                // the option.
                if (opt == null || name != null && used > opt.second) {
                    if (name != null) {
                        val from = i
                        i += used
                        val to = i
                        // The pending groups are used up by this product; with none, one empty
                        // group makes a single line of quantity 1.
                        val gs = groups.toList().ifEmpty { listOf(Group()) }
                        groups.clear()
                        // Üründen sonra gelen adet ("çay iki tane")
                        if (gs.size == 1 && gs[0].qty == null) {
                            val n = number(ts, i)
                            if (n != null && splitters[ts[i]] == null) {
                                val next = ts.getOrNull(i + n.second)
                                // A trailing number is taken as the quantity only if it is
                                // followed by the end, a measure word, a separator or an option,
                                // as in "çay iki tane".
                                if (next == null || next in setOf("tane", "adet", "porsiyon", "bardak", "fincan", "kilo") || next in separators || option(ts, i + n.second) != null) {
                                    gs[0].qty = n.first
                                    i += n.second
                                }
                            }
                        }
                        val start = lines.size
                        // Checks only the words matched as the product name, after synonym.
                        val sugar = ts.subList(from, to).any { synonym(it) in sugarWords }
                        for (g in gs) {
                            // A group with no quantity gives 1000, one unit; repeated options are
                            // listed once and no options give null.
                            lines.add(Line(name.item.productId, name.item.name, name.item.unitCode, g.qty ?: 1000L, g.opts.distinct().joinToString(", ").ifBlank { null }))
                            sugared.add(sugar)
                            spans.add(ts.subList(from, to))
                        }
                        lastLines = (start until lines.size).toList()
                    } else {
                        // Splitter and "digeri" words left unused here are not added to the note
                        // either.
                        if (ts[i] !in fillers && splitters[ts[i]] == null && ts[i] !in others) unknown.add(toks[i].raw)
                        i++
                    }
                } else {
                    // True when the option is directly followed by a product name and not by a
                    // quantity.
                    val productNext = number(ts, i + opt.second) == null && bestProduct(names, ts, i + opt.second).first != null
                    // "çay açık" adds açık to the tea just made. "açık çay", or an option with a
                    // group still open, waits in a group for the next product.
                    if (groups.isEmpty() && lastLines.isNotEmpty() && !productNext) {
                        // Ürünün ardından gelen seçenek son satırlara uygulanır
                        for (k in lastLines) lines[k] = lines[k].copy(option = joinOpt(lines[k].option, opt.first))
                    } else {
                        cur().opts.add(opt.first)
                    }
                    i += opt.second
                }
            }
        }

        // hadSugar is read before variant because variant may clear the option that named the
        // sugar level.
        for (k in lines.indices) {
            val hadSugar = sugared[k] || hasSugar(lines[k].option)
            lines[k] = variant(lines[k], menu)
            // Only coffee lines with no sugar said get the sugar question; that question then
            // blocks the which-one question below.
            if (!hadSugar && asksSugar(lines[k].name)) lines[k] = lines[k].copy(ask = sugarAsk(lines[k], menu))
            val group = menu.firstOrNull { it.productId == lines[k].productId }?.group
            if (group != null && lines[k].ask == null) {
                // Söylenen kelimelere uyan aynı gruptaki ürünler birden çoksa sor
                val span = spans[k]
                // Keeps same-group items whose name words match every spoken product word; two or
                // more means the words did not pick one item.
                val same = menu.filter { m ->
                    m.group.equals(group, ignoreCase = true) &&
                        tokens(m.name).map { it.folded }.let { ws -> span.all { s -> ws.any { w -> wordMatches(s, w) } } }
                }
                if (same.size > 1) {
                    val line = lines[k]
                    // Each choice carries the line's current option, so picking one keeps what was
                    // said.
                    lines[k] = line.copy(ask = Ask(group, "Hangisi?", same.map { Choice(it.name, it.productId, it.name, it.unitCode, lines[k].option) }))
                }
            }
        }

        // Aynı ürün + seçenek satırlarını birleştir
        val merged = LinkedHashMap<Triple<String, String?, Boolean>, Line>()
        for (line in lines) {
            // Lines with a question never merge with answered lines of the same product and
            // option. The map keeps first-seen order, and a merged line keeps the first line's
            // question.
            val key = Triple(line.productId, line.option, line.ask != null)
            merged[key] = merged[key]?.let { it.copy(qtyMilli = it.qtyMilli + line.qtyMilli) } ?: line
        }
        return Result(merged.values.toList(), unknown.joinToString(" ").ifBlank { null })
    }

    /**
     * For each name, takes spoken words from i while each one matches a name word not yet used, in
     * any order. The longest run wins; ties go to own names, then to higher coverage, then to
     * shorter names. Returns null and 0 past the end.
     */
    private fun bestProduct(names: List<Name>, ts: List<String>, i: Int): Pair<Name?, Int> {
        if (i >= ts.size) return null to 0
        var bestRatio = 0.0
        var best: Name? = null
        var bestLen = 0
        for (n in names) {
            val taken = BooleanArray(n.words.size)
            var len = 0
            while (i + len < ts.size) {
                val s = ts[i + len]
                val k = n.words.indices.firstOrNull { !taken[it] && wordMatches(s, n.words[it]) } ?: break
                taken[k] = true
                len++
            }
            if (len == 0) continue
            // Coverage of the name: two spoken words against a three-word name give 0.67, so a
            // full two-word name is preferred.
            val ratio = len.toDouble() / n.words.size
            val better = best == null || len > bestLen ||
                (len == bestLen && ((n.own && !best.own) ||
                    (n.own == best.own && (ratio > bestRatio || (ratio == bestRatio && n.words.size < best.words.size)))))
            if (!better) continue
            bestRatio = ratio
            best = n
            bestLen = len
        }
        return best to bestLen
    }

    /**
     * Folded words with synonyms applied, used to compare names and options regardless of
     * spelling.
     */
    private fun wordsOf(s: String): List<String> = tokens(s).map { synonym(it.folded) }

    // Seçenek ürün adına eklenince menüde başka bir ürün oluyorsa o ürüne geçer
    private fun variant(l: Line, menu: List<MenuItem>): Line {
        val option = l.option ?: return l
        if (option.contains(',')) return l
        val item = menu.firstOrNull { it.productId == l.productId } ?: return l
        val base = wordsOf(item.name)
        val optWords = wordsOf(option)
        if (optWords.all { it in base }) return l.copy(option = null)
        val target = (base.filter { it !in optionWords } + optWords).toSet()
        val match = menu.firstOrNull { wordsOf(it.name).toSet() == target } ?: return l
        return l.copy(productId = match.productId, name = match.name, unitCode = match.unitCode, option = null)
    }

    private fun hasSugar(opt: String?): Boolean = opt != null && wordsOf(opt).any { it in sugarWords }

    /**
     * The title is the name without its sugar words, with the first letter capitalised by Turkish
     * rules. Sugar variants on the menu become choices, one per rank in rank order; with fewer
     * than two, four generic options on the same product are offered.
     */
    private fun sugarAsk(l: Line, menu: List<MenuItem>): Ask {
        val tr = Locale.forLanguageTag("tr")
        val base = wordsOf(l.name).filter { it !in sugarWords }.toSet()
        val title = tokens(l.name).filter { synonym(it.folded) !in sugarWords }
            .joinToString(" ") { it.raw }
            .ifBlank { l.name }
            .replaceFirstChar { it.titlecase(tr) }
        // Menüde aynı kahvenin şeker çeşitleri ayrı ürün olarak varsa onları sun
        val ranked = menu.filter { m ->
            asksSugar(m.name) && wordsOf(m.name).filter { it !in sugarWords }.toSet() == base && sugarRank(m.name) != null
        }.groupBy { sugarRank(it.name)!! }.toSortedMap()
        var choices = ranked.map { (rank, items) -> Choice(sugarLabels[rank], items[0].productId, items[0].name, items[0].unitCode, null) }
        if (choices.size < 2) {
            choices = listOf("sade", "az şekerli", "orta", "şekerli").map { o ->
                Choice(o.replaceFirstChar { it.titlecase(tr) }, l.productId, l.name, l.unitCode, joinOpt(l.option, o))
            }
        }
        return Ask(title, "Şekeri nasıl olsun?", choices)
    }

    // "ikicay" gibi sayıyla bitişik söylenen ürün adlarını ikiye böler
    private fun splitGlued(ts: List<Token>, names: List<Name>): List<Token> {
        val known = names.flatMap { it.words }.toSet()
        val numbers = (units.keys + tens.keys).sortedByDescending { it.length }
        return ts.flatMap { t ->
            if (t.folded in known || units.containsKey(t.folded) || tens.containsKey(t.folded) || t.folded.toDoubleOrNull() != null) {
                listOf(t)
            } else {
                val n = numbers.firstOrNull { p ->
                    t.folded.startsWith(p) && t.folded.length - p.length >= 2 &&
                        known.any { wordMatches(t.folded.removePrefix(p), it) }
                }
                if (n == null) {
                    listOf(t)
                } else {
                    // The raw text is cut at the folded prefix length, capped at the raw length.
                    val cut = minOf(n.length, t.raw.length)
                    listOf(Token(t.raw.take(cut), n), Token(t.raw.drop(cut), t.folded.removePrefix(n)))
                }
            }
        }
    }

    /**
     * Appends to an existing option with ", ", the same separator that makes variant leave a line
     * alone.
     */
    private fun joinOpt(a: String?, b: String): String = if (!a.isNullOrBlank()) "$a, $b" else b
}

/*
 * Spells a kuruş amount in Turkish words, prefixed with "Yalnız"; lira and kuruş are spelled
 * separately, kuruş only when nonzero, and negatives get "eksi".
 */
package com.alnolia.shared.domain

object AmountWords {
    fun of(kurus: Long): String {
        val u = listOf("", "bir", "iki", "üç", "dört", "beş", "altı", "yedi", "sekiz", "dokuz")
        val t = listOf("", "on", "yirmi", "otuz", "kırk", "elli", "altmış", "yetmiş", "seksen", "doksan")
        val bins = listOf("", "bin", "milyon", "milyar", "trilyon")
        fun tri(n: Int): String {
            var s = ""
            val y = n / 100; val o = (n % 100) / 10; val b = n % 10
            // A lone hundred reads "yüz", not "biryüz"; the words are joined without spaces.
            if (y > 0) s += (if (y > 1) u[y] else "") + "yüz"
            s += t[o] + u[b]
            return s
        }
        fun words(value: Long): String {
            if (value == 0L) return "sıfır"
            val groups = mutableListOf<String>()
            var v = value; var i = 0
            // Walks three-digit groups from the lowest: 10012 gives "oniki", then "onbin", joined
            // as "onbinoniki"; zero groups are skipped.
            while (v > 0) {
                val g = (v % 1000).toInt()
                // Exactly one thousand reads "bin" rather than "birbin", while higher groups such
                // as one million keep "bir".
                if (g > 0) groups.add(0, (if (i == 1 && g == 1) "bin" else tri(g) + bins[i]))
                v /= 1000; i++
            }
            return groups.joinToString("")
        }
        val neg = kurus < 0
        val a = Math.abs(kurus)
        val lira = a / 100; val krs = a % 100
        var out = (if (neg) "eksi " else "") + words(lira) + " TL"
        if (krs > 0) out += " " + words(krs) + " Kr"
        return "Yalnız " + out
    }
}

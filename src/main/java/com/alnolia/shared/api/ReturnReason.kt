package com.alnolia.shared.api

// İade nedenleri: 4 sabit kod; her koda bağlı sabit Türkçe başlık.
object ReturnReason {
    /**
     * title and restock compare against these exact strings.
     */
    const val SOUND = "SAGLAM"
    const val DAMAGED = "HASARLI"
    const val SPOILED = "BOZUK"
    const val EXPIRED = "SKT"

    val all = listOf(SOUND, DAMAGED, SPOILED, EXPIRED)

    /**
     * Null or any unknown code, even differently cased, gives "-".
     */
    fun title(r: String?): String = when (r) {
        SOUND -> "Sağlam (stoğa döner)"
        EXPIRED -> "SKT geçmiş / yaklaşmış"
        SPOILED -> "Bozuk"
        DAMAGED -> "Hasarlı"
        else -> "-"
    }

    /** Stoğa yalnızca SAGLAM (ya da neden verilmemişse) döner; hasarlı/bozuk/SKT dönmez. */
    fun restock(r: String?): Boolean = r == null || r == SOUND
}

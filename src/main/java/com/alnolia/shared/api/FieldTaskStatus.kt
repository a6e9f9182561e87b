package com.alnolia.shared.api

/** Saha gorevi durum kodlari ve gorunen basliklari. */
object FieldTaskStatus {
    const val OPEN = "ACIK"
    const val DONE = "YAPILDI"
    const val FAILED = "YAPILAMADI"

    /**
     * Any unrecognized code, not only OPEN, gets the open title.
     */
    fun title(s: String) = when (s) {
        DONE -> "Yapıldı"
        FAILED -> "Yapılamadı"
        else -> "Açık"
    }
}

package com.alnolia.shared.api

/**
 * Anket sorusunun tip sabitleri. UI etiketleri [title] ile verilir.
 *
 *  - **YAZI**      : serbest metin.
 *  - **SAYI**      : sayı.
 *  - **EVETHAYIR** : evet / hayır.
 *  - **SECIM**     : seçenekli.
 */
object SurveyQType {
    const val TEXT = "YAZI"
    const val NUMBER = "SAYI"
    const val YESNO = "EVETHAYIR"
    const val CHOICE = "SECIM"

    /**
     * Order differs from the declarations; YESNO comes first.
     */
    val all = listOf(YESNO, NUMBER, CHOICE, TEXT)

    /**
     * Any unmatched value, including TEXT or an unknown string, gets the text label.
     */
    fun title(t: String): String = when (t) {
        YESNO -> "Evet / Hayır"
        NUMBER -> "Sayı"
        CHOICE -> "Seçenekli"
        else -> "Yazı"
    }
}

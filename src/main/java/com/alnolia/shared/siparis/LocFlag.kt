package com.alnolia.shared.siparis

/** Konum-bayrağı sonucu. */
object LocFlag {
    const val OK = "OK"
    /** İlk kez kaydedilen konum. */
    const val ILK = "ILK"
    const val YOK = "YOK"
    /** Kapalı — başlık boş kalır. */
    const val KAPALI = "KAPALI"

    /**
     * KAPALI, null and unknown values all give the same empty title.
     */
    fun title(s: String?) = when (s) {
        OK -> "Konum uygun"
        ILK -> "Konum ilk kez kaydedildi"
        YOK -> "Konum yok"
        KAPALI -> ""
        else -> ""
    }
}

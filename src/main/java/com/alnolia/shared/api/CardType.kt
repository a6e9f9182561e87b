package com.alnolia.shared.api

/**
 * Stok kartı tür kodları ve görünen adları, tanım sırasıyla.
 */
object CardType {
    /**
     * Declared as LinkedHashMap so iteration follows insertion order; moving an entry changes the
     * listed order.
     */
    val all: LinkedHashMap<String, String> = linkedMapOf(
        "TM" to "Ticari mal",
        "HZ" to "Hizmet",
        "HM" to "Hammadde",
        "YM" to "Yarı mamul",
        "MM" to "Mamul",
        "SM" to "Sarf malzemesi",
        "KK" to "Karma koli",
        "DP" to "Depozitolu mal",
        "DM" to "Demirbaş",
    )
}

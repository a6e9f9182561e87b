package com.alnolia.shared.siparis

/** Metinleri uzunluğa göre azalan sıraya koyar. */
class VoiceOrderSplitGluedComparator : Comparator<String> {
    override fun compare(first: String, second: String): Int {
        // Swapped arguments give longest first; equal lengths compare as 0.
        return compareValues(second.length, first.length)
    }
}

package com.alnolia.shared.domain

/** Belge numarası: "FAT000152" gibi. */
object DocumentNumbers {
    /**
     * Series FAT with 152 gives FAT000152. Sequences longer than six digits are not truncated.
     */
    fun format(series: String, seq: Long): String =
        series + seq.toString().padStart(6, '0')
}

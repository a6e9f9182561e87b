package com.alnolia.shared.domain

import java.io.ByteArrayOutputStream

/**
 * Saf Kotlin ESC/POS bayt üretimi.
 *
 * Kâğıt kolonları: 58 mm → 384 nokta / 32 kolon, 80 mm → 576 nokta / 48 kolon.
 * Raster [raster] içindeki `band` satırlık şeritlerle basılır.
 */
object EscPos {
    /** Kâğıt genişlikleri. dots = baskı genişliği (nokta sayısı), cols = mono kolon. */
    enum class Paper(val mm: Int, val dots: Int, val cols: Int) {
        MM58(58, 384, 32),
        MM80(80, 576, 48);

        companion object {
            /**
             * Any width of 80 mm or more maps to MM80; anything smaller, including zero or
             * negative, falls back to 58 mm.
             */
            fun of(mm: Int) = if (mm >= 80) MM80 else MM58
        }
    }

    private val INIT = byteArrayOf(0x1B, 0x40)           // ESC @ reset
    private val CUT = byteArrayOf(0x1D, 0x56, 0x42, 0x00) // GS V 66 0 — partial cut + besleme

    // ESC d n — n satır besle
    private fun feed(n: Int) = byteArrayOf(0x1B, 0x64, n.coerceIn(0, 255).toByte())

    /**
     * ARGB piksel dizisini (row-major, width) GS v 0 raster baytlarına çevirir —
     * eşik tabanlı 1-bit; b=1 → siyah nokta. Baskı yüksekliği [band]
     * satırlık şeritlere bölünür; her şeridin başlığında bayt genişliği ve satır sayısı yazar.
     */
    fun raster(
        argb: IntArray, width: Int, height: Int,
        band: Int = 128, threshold: Int = 160, cut: Boolean = false,
    ): List<ByteArray> {
        // A 0×0 image passes this check and produces only the reset and the feed.
        require(argb.size == width * height) { "Piksel sayısı hatalı" }
        // Bytes per raster row, rounded up: width 384 gives 48, width 385 gives 49.
        val xL = (width + 7) / 8
        val out = mutableListOf(INIT)
        var y = 0
        while (y < height) {
            // The last band may be shorter: height 300 with band 128 gives 128, 128 and 44 rows.
            val rows = minOf(band, height - y)
            val s = ByteArrayOutputStream(xL * rows + 8)
            s.write(byteArrayOf(0x1D, 0x76, 0x30, 0x00)) // GS v 0, m=0
            // Byte width and row count are written low byte first.
            s.write(byteArrayOf(
                (xL and 0xff).toByte(), ((xL shr 8) and 0xff).toByte(),
                (rows and 0xff).toByte(), ((rows shr 8) and 0xff).toByte(),
            ))
            for (r in y until y + rows) {
                for (bx in 0 until xL) {
                    var v = 0
                    for (bit in 0 until 8) {
                        val x = bx * 8 + bit
                        // The leftmost pixel goes in the most significant bit, and padding bits
                        // past width stay white.
                        if (x < width && dark(argb[r * width + x], threshold)) v = v or (0x80 shr bit)
                    }
                    s.write(v)
                }
            }
            out += s.toByteArray()
            y += rows
        }
        // Four lines of feed always follow the image, before the optional cut.
        out += feed(4)
        if (cut) out += CUT
        return out
    }

    /** Piksel koyu mu — saydam pikseller beyaz sayılır. */
    fun dark(argb: Int, threshold: Int = 160): Boolean {
        val a = argb ushr 24 and 0xff
        // Alpha below 128 counts as white whatever the colour.
        if (a < 128) return false
        val r = argb shr 16 and 0xff
        val g = argb shr 8 and 0xff
        val b = argb and 0xff
        // Integer luma with 299/587/114 weights: white gives 255, and mid grey 128 is below the
        // default 160, so it prints black.
        return (r * 299 + g * 587 + b * 114) / 1000 < threshold
    }
}

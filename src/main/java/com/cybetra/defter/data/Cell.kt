/*
 * Models one table cell as text, a number or empty, and gives each a display string that isBlank
 * checks.
 */
package com.cybetra.defter.data

import kotlin.math.abs
import kotlin.math.floor

/** Tek bir tablo hücresi. */
sealed class Cell {
    data class Text(val v: String) : Cell()
    data class Num(val v: Double) : Cell()
    data object Empty : Cell()

    val text: String
        get() = when (this) {
            is Text -> v.trim()
            is Num -> if (v == floor(v) && abs(v) < 1e15) v.toLong().toString() else v.toString()
            Empty -> ""
        }

    fun isBlank(): Boolean = text.isEmpty()
}

package com.cybetra.defter.data

/** A named sheet with its rows of cells. */
data class ReadSheet(val name: String, val rows: List<List<Cell>>)

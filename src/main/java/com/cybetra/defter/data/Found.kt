package com.cybetra.defter.data

/**
 * Holds a sheet and its header so both can be returned as one value.
 */
private data class Found(val sheet: ReadSheet, val h: DefterExcel.Header)

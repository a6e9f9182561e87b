package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/** Stok hareketi — stok defteri satırı. */
@Serializable
data class StockMoveDto(
    val id: String,
    /** Ürün id'si. */
    val productId: String,
    /** "GIRIS" | "CIKIS" | "SAYIM". */
    val type: String,
    /** Her zaman temel birim · kesirli destek. */
    val qtyBaseMilli: Long,
    val dateMillis: Long,
    val note: String? = null,
)

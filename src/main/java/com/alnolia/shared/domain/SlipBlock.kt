package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/** Fiş tasarım bloğu. Eksik alanlar alana özel varsayılanı alır. */
@Serializable
data class SlipBlock(
    val type: String,
    val visible: Boolean = true,
    val bold: Boolean = false,
    val center: Boolean = false,
    val big: Boolean = false,
    /** Sabit metin */
    val text: String? = null,
    /** Alan düzeyinde görünürlük seçenekleri */
    val options: Map<String, Boolean> = emptyMap(),
)

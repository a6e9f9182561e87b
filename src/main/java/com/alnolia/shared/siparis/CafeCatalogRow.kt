package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Tek satır: bir katalog kalemi ve katalogda zaten var olup olmadığı.
 */
@Serializable
data class CafeCatalogRow(
    val item: CafeCatalog.Item,
    val exists: Boolean,
)

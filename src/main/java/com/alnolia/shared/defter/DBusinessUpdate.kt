package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

/** İşletme bilgi güncellemesi. */
@Serializable
data class DBusinessUpdate(
    val name: String,
    val phone: String = "",
    val address: String = "",
    val reminderText: String = "",
    val personal: Boolean? = null,
)

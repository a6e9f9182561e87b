package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/** Kod ve şifre ile bağlantı isteği. */
@Serializable
data class EkoLinkRequest(
    val code: String,
    val password: String,
)

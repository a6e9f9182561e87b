package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

/** Hesap silme isteği: mevcut şifre ile onaylanır. */
@Serializable
data class DDeleteAccount(val password: String)

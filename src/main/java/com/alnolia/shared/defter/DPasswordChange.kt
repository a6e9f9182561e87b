package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

/** Defter şifresi değiştir: mevcut şifre ve yeni şifre. */
@Serializable
data class DPasswordChange(val current: String, val newPassword: String)

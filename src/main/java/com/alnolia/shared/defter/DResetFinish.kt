package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

/** Parola sıfırlamayı tamamlama isteği: id, doğrulama kodu ve yeni parola. */
@Serializable
data class DResetFinish(
    val id: String,
    val code: String,
    val password: String,
)

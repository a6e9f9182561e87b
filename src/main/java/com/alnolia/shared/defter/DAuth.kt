package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

/** Oturum cevabı: token, işletme ve kullanıcı. */
@Serializable
data class DAuth(
    val token: String,
    val business: DBusiness,
    val user: DUser,
)

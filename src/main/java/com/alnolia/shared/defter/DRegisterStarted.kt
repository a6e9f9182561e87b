package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

/** Kayıt başlatma yanıtı. devCode isteğe bağlıdır; gelmezse null kalır. */
@Serializable
data class DRegisterStarted(
    val id: String,
    val email: String,
    val message: String,
    val devCode: String? = null,
)

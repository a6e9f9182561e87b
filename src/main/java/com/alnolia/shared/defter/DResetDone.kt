package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

/* ═══════ PAROLA SIFIRLAMA ═══════ */

/** Parola sıfırlama sonucu; eksik alanlar boş metinle dolar. */
@Serializable
data class DResetDone(
    val tenantCode: String = "",
    val username: String = "",
    val message: String = "",
)

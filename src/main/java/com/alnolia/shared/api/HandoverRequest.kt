package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/** Teslim bildirimi; tutar kurus cinsinden. */
@Serializable
data class HandoverRequest(val id: String, val amountKurus: Long, val note: String? = null)

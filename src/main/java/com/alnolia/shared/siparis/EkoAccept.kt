package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/** kart → onaylanan ekibin adı. */
@Serializable
data class EkoAccept(
    val matches: Map<String, String> = emptyMap(),
)

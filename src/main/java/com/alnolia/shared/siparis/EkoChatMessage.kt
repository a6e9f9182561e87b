package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Bir Eko mesajı.
 */
@Serializable
data class EkoChatMessage(
    val id: String,
    val mine: Boolean,           // true -> ben gönderdim; false -> karşı taraftan geldi
    val author: String,          // gönderenin görünen adı
    val text: String,
    val atMillis: Long,
    val read: Boolean = false,   // karşı taraf okudu mu?
)

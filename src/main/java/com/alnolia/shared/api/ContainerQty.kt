package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/** Строка: контейнер × количество (выдано и/или принято). */
@Serializable
data class ContainerQty(
    val containerId: String,
    val given: Int = 0,
    val taken: Int = 0,
)

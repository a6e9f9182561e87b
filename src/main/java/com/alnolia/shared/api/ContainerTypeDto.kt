package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/** API view of a container type with its deposit amount in kuruş. */
@Serializable
data class ContainerTypeDto(
    val id: String,
    val name: String,
    val depositKurus: Long = 0,
    val active: Boolean = true,
    val sortOrder: Int = 0,
)

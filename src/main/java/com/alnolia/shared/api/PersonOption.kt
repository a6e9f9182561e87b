/*
 * Holds an id and a name as one kotlinx-serializable value.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class PersonOption(val id: String, val name: String)

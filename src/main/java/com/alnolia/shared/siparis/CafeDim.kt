/*
 * Serializable pair of a name and its list of string values.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable data class CafeDim(val name: String, val values: List<String>)

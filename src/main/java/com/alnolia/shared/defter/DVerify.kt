/*
 * Serializable value carrying an id, a code, and a device's id and name.
 */
package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

@Serializable
data class DVerify(
    val id: String,
    val code: String,
    val deviceId: String,
    val deviceName: String,
)

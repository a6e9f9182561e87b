/*
 * Serializable data holder that pairs a customer id with a new id.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class DocTransferRequest(val customerId: String, val newId: String)

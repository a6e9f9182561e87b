/*
 * Carries a tenant's identity, module names, risk policy and near-expiry warning days as a
 * kotlinx-serializable record.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class TenantInfo(
    val id: String,
    val code: String,
    val name: String,
    val modules: List<String>,
    val riskPolicy: String,
    val nearExpiryWarnDays: Int,
)

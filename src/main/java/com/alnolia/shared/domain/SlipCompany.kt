/*
 * Carries a company's slip details; only name is required, the rest default to null.
 */
package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from input when decoded.
 */
@Serializable
data class SlipCompany(
    val name: String,
    val phone: String? = null,
    val address: String? = null,
    val taxNo: String? = null,
    val taxOffice: String? = null,
    val iban: String? = null
)

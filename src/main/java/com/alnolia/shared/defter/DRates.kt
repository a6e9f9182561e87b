/*
 * Serializable exchange-rate snapshot keyed by string; date and source fall back to defaults when
 * absent.
 */
package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

@Serializable
data class DRates(val rates: Map<String, Double>, val date: String = "", val source: String = "TCMB")

/*
 * Serializable pair of feature flags, market and sms, both off unless set.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class SFeatures(val market: Boolean = false, val sms: Boolean = false)

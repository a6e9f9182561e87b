/*
 * Carries one sync result: sent and received counts plus rejected entries.
 */
package com.cybetra.defter.data

data class SyncInfo(val sent: Int, val received: Int, val rejected: List<String>)

/*
 * A serializable record of one approval request: customer, document type, amount, reasons and
 * status, plus optional decision and account figures.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing when decoding; the decision fields then stay null and both
 * the balance and the overdue amount read zero.
 */
@Serializable public data class ApprovalView(
    val id: String,
    val customerId: String,
    val customerTitle: String,
    val userName: String,
    val docType: String,
    val amountKurus: Long,
    val reasons: List<String>,
    val status: String,
    val approverName: String? = null,
    val via: String? = null,
    val decidedAt: Long? = null,
    val note: String? = null,
    val documentId: String? = null,
    val createdAt: Long,
    val balanceKurus: Long = 0,
    val overdueKurus: Long = 0,
    val riskLimitKurus: Long? = null,
)

/*
 * Holds one user's progress snapshot for a target: actual and projected amounts, integer percent,
 * earned and projected bonus, next tier and work days.
 */
package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/**
 * nextTier is the only field with a default, so it may be absent from serialized input and then
 * decodes as null.
 */
@Serializable
data class TargetProgress(
    val target: TargetDto,
    val userName: String,
    val actual: Long,
    val pct: Int,
    val projected: Long,
    val bonusKurus: Long,
    val projectedBonusKurus: Long,
    val nextTier: BonusTier? = null,
    val workDays: Int,
    val workDaysPassed: Int,
)

package com.alnolia.shared.domain

/**
 * Coming from RiskCheck, Warning and Blocked always carry at least one reason.
 */
sealed class RiskDecision {
    data object Allowed : RiskDecision()

    /** Uyarı: gerekçeler bildirilir, işlem engellenmez. */
    data class Warning(val reasons: List<String>) : RiskDecision()

    /** Engel: gerekçeler nedeniyle işlem durdurulur. */
    data class Blocked(val reasons: List<String>) : RiskDecision()
}

package com.alnolia.shared.domain

/**
 * Ödeme riski değerlendirmesi — saf fonksiyon.
 *
 * Risk limiti aşımı ve vadesi geçmiş borç gerekçe olarak toplanır; gerekçe yoksa
 * izin verilir, varsa politikaya göre uyarı ya da engel döner.
 */
object RiskCheck {

    /**
     * @param balanceKurus    müşterinin güncel bakiyesi
     * @param openOrdersKurus açık siparişlerin toplamı
     * @param newDocumentKurus şu an onaylanmak istenen belgenin tutarı
     * @param riskLimitKurus  kartta tanımlı limit (0/null = limitsiz)
     * @param overdueKurus    vadesi geçmiş tutar
     */
    fun evaluate(
        balanceKurus: Long,
        openOrdersKurus: Long,
        newDocumentKurus: Long,
        riskLimitKurus: Long?,
        overdueKurus: Long,
        policy: RiskPolicy,
    ): RiskDecision {
        val reasons = mutableListOf<String>()

        // A null, zero or negative limit skips this check entirely.
        if (riskLimitKurus != null && riskLimitKurus > 0) {
            // Example: balance 800, open orders 150, new document 100 against limit 1000 gives
            // projected 1050, reported as 50 over.
            val projected = balanceKurus + openOrdersKurus + newDocumentKurus
            if (projected > riskLimitKurus) {
                reasons += "Risk limiti ${Money.format(projected - riskLimitKurus)} aşılıyor " +
                        "(limit ${Money.format(riskLimitKurus)})"
            }
        }
        // Overdue debt is checked even when no limit is set.
        if (overdueKurus > 0) {
            reasons += "Vadesi geçmiş borç: ${Money.format(overdueKurus)}"
        }

        // Policy matters only when at least one reason exists.
        if (reasons.isEmpty()) return RiskDecision.Allowed
        return when (policy) {
            RiskPolicy.BLOCK -> RiskDecision.Blocked(reasons)
            RiskPolicy.WARN -> RiskDecision.Warning(reasons)
        }
    }
}

/*
 * Serializable kinds a scanned document is classified into, each with a display title; BILINMEYEN
 * marks unrecognised scans.
 */
package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/** Fiş/fatura/çek taramasının sınıflandırılan çeşidi. */
@Serializable
enum class ScanKind(val title: String) {
    EFATURA("e-Fatura"),
    EARSIV("e-Arşiv fatura"),
    CEK("Çek"),
    FIS("Fiş / fatura (yazıdan)"),
    BILINMEYEN("Tanınmadı");
}

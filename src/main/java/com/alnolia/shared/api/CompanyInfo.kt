package com.alnolia.shared.api

import com.alnolia.shared.domain.Features
import kotlinx.serialization.Serializable

/**
 * İşletme (tenant) kimlik bilgileri.
 */
@Serializable
data class CompanyInfo(
    val name: String,
    val legalName: String? = null,
    val taxNo: String? = null,
    val taxOffice: String? = null,
    val address: String? = null,
    val city: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val iban: String? = null,
    val documentNote: String? = null,
    val hasLogo: Boolean = false,
    // Stoğu eksiye düşürecek satışı engelleme bayrağı.
    val blockNegativeStock: Boolean = false,
    // Açık eklenti anahtarları; alan gelmezse varsayılan = Features.defaults.
    val features: List<String> = Features.defaults,
    // İşletme tipi; alan gelmezse varsayılan DAGITIM.
    val businessType: String = "DAGITIM",
    val shopKind: String? = null,
    val bookingMenu: Boolean? = null,
    val riskPolicy: String? = null,
    val nearExpiryWarnDays: Int? = null      // SKT uyarı eşiği (gün)
)

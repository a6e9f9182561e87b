package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Kayıt başlatma isteği: firma, iletişim ve hesap bilgileri ile onay alanları.
 */
@Serializable
data class SignupStart(
    val firmName: String,
    val taxNo: String = "",
    val taxOffice: String = "",
    val city: String = "",
    val contactName: String,
    val phone: String,
    val email: String,
    val password: String,
    val demoData: Boolean = false,
    /** Kullanım Koşulları kabulü. */
    val acceptTerms: Boolean = false,
    val acceptKvkk: Boolean = false,
    val marketingOk: Boolean = false,
    /** Davet/referans kodu (opsiyonel). */
    val ref: String = "",
    /** İşletme türü; varsayılan DAGITIM. */
    val businessType: String = "DAGITIM",
    /** Basit işletme modu tipi (opsiyonel). */
    val shopKind: String = "",
    /** Kayıt kanalı; varsayılan site. */
    val source: String = "site",
    /** Kampanya kodu (opsiyonel). */
    val campaign: String = "",
    /** Lisans numarası (opsiyonel). */
    val license: String = "",
)

package com.alnolia.shared.domain

import com.alnolia.shared.siparis.ShopKinds

/**
 * Varsayılan rol şablonları. Grant kümeleri Permissions.grant / Permissions.all
 * ile üretilir (capability elle yazılmaz).
 *
 * ADMIN = ["*"] wildcard.
 *
 * maxDiscountBp: o rolün verebileceği en yüksek belge iskontosu (bp; 1500 = %15).
 */
object DefaultRoles {
    /**
     * scope defaults to ALL and maxDiscountBp to 0. forSector overrides only maxDiscountBp.
     */
    data class Template(
        val name: String,
        val grants: Set<String>,
        val scope: String = "ALL",
        /** En yüksek belge iskontosu (bp; 100 = %1). */
        val maxDiscountBp: Long = 0,
    )

    /**
     * Only the wildcard; ADMIN lists no module grants.
     */
    val ADMIN: Set<String> = setOf("*")

    /** Plasiyer: saha satış — rota, sipariş, sıcak satış, tahsilat. */
    val PLASIYER: Set<String> = buildSet {
        addAll(Permissions.grant(Module.CARI, Action.VIEW, Action.CREATE))
        addAll(Permissions.grant(Module.STOK, Action.VIEW))
        addAll(Permissions.grant(Module.FIYAT, Action.VIEW))
        addAll(Permissions.grant(Module.SIPARIS, Action.VIEW, Action.CREATE, Action.PRINT))
        addAll(Permissions.grant(Module.SICAK_SATIS, Action.VIEW, Action.CREATE, Action.PRINT))
        addAll(Permissions.grant(Module.ARAC_DEPO, Action.VIEW))
        addAll(Permissions.grant(Module.TAHSILAT, Action.VIEW, Action.CREATE, Action.PRINT))
        addAll(Permissions.grant(Module.RUT, Action.VIEW, Action.CREATE))
    }

    /** Çaycı / servis: sipariş (onay dahil), sıcak satış, tahsilat; cari/stok/fiyat görünür. */
    val CAYCI: Set<String> = buildSet {
        addAll(Permissions.grant(Module.CARI, Action.VIEW))
        addAll(Permissions.grant(Module.STOK, Action.VIEW))
        addAll(Permissions.grant(Module.FIYAT, Action.VIEW))
        // Unlike PLASIYER, this role includes order approval.
        addAll(Permissions.grant(Module.SIPARIS, Action.VIEW, Action.CREATE, Action.APPROVE, Action.PRINT))
        addAll(Permissions.grant(Module.SICAK_SATIS, Action.VIEW, Action.CREATE, Action.PRINT))
        addAll(Permissions.grant(Module.TAHSILAT, Action.VIEW, Action.CREATE, Action.PRINT))
    }

    /** Tahsildar: alacak/tahsilat + rota. */
    val TAHSILDAR: Set<String> = buildSet {
        addAll(Permissions.grant(Module.CARI, Action.VIEW))
        addAll(Permissions.grant(Module.TAHSILAT, Action.VIEW, Action.CREATE, Action.PRINT))
        addAll(Permissions.grant(Module.RUT, Action.VIEW, Action.CREATE))
    }

    /** Satış müdürü: tam satış + rapor + onay; stok yönetimi yok. */
    val SATIS_MUDURU: Set<String> = buildSet {
        // Built from PLASIYER, so PLASIYER must stay declared above. Object properties initialize
        // in textual order, so an earlier reference would still be null here. The set union drops
        // the CARI grants that overlap.
        addAll(PLASIYER)
        addAll(Permissions.all(Module.CARI))
        addAll(Permissions.grant(Module.SIPARIS, Action.APPROVE, Action.EDIT))
        addAll(Permissions.grant(Module.FIYAT, Action.APPROVE))
        addAll(Permissions.all(Module.RAPOR))
    }

    /** Muhasebe: cari/tahsilat/ön muhasebe/rapor/stok tam (sipariş yalnız görür). */
    val MUHASEBE: Set<String> = buildSet {
        addAll(Permissions.all(Module.CARI))
        addAll(Permissions.all(Module.TAHSILAT))
        addAll(Permissions.all(Module.ON_MUHASEBE))
        addAll(Permissions.all(Module.RAPOR))
        addAll(Permissions.grant(Module.SIPARIS, Action.VIEW))
        addAll(Permissions.all(Module.STOK))
    }

    /** Depo sorumlusu: stok tam + araç depo, sipariş yalnız görür, satış yok. */
    val DEPO: Set<String> = buildSet {
        addAll(Permissions.all(Module.STOK))
        addAll(Permissions.grant(Module.ARAC_DEPO, Action.VIEW, Action.CREATE, Action.EDIT))
        addAll(Permissions.grant(Module.SIPARIS, Action.VIEW))
    }

    /** Teknisyen (servis dalı): servis kaydı + tahsilat + sıcak satış. Şablonda %10 iskonto (1000bp). */
    val TEKNISYEN: Set<String> = buildSet {
        addAll(Permissions.grant(Module.SERVIS, Action.VIEW, Action.CREATE, Action.EDIT, Action.PRINT))
        addAll(Permissions.grant(Module.CARI, Action.VIEW, Action.CREATE))
        addAll(Permissions.grant(Module.STOK, Action.VIEW))
        addAll(Permissions.grant(Module.FIYAT, Action.VIEW))
        addAll(Permissions.grant(Module.SICAK_SATIS, Action.VIEW, Action.CREATE, Action.PRINT))
        addAll(Permissions.grant(Module.TAHSILAT, Action.VIEW, Action.CREATE, Action.PRINT))
    }

    /** Kabul / ön büro (servis dalı): kabul, müşteri, tahsilat, sıcak satış. Şablonda %10 iskonto. */
    val KABUL: Set<String> = buildSet {
        // Extends TEKNISYEN, which must therefore be declared first. SERVIS approval and full CARI
        // are added on top.
        addAll(TEKNISYEN)
        addAll(Permissions.grant(Module.SERVIS, Action.APPROVE))
        addAll(Permissions.all(Module.CARI))
        addAll(Permissions.grant(Module.SIPARIS, Action.VIEW, Action.CREATE, Action.EDIT, Action.PRINT))
    }

    /** Usta: üretim + servis kaydı + stok girişi, tahsilat basmaz. */
    val USTA: Set<String> = buildSet {
        addAll(Permissions.grant(Module.URETIM, Action.VIEW, Action.CREATE, Action.EDIT, Action.PRINT))
        addAll(Permissions.grant(Module.SERVIS, Action.VIEW, Action.CREATE, Action.EDIT, Action.PRINT))
        addAll(Permissions.grant(Module.STOK, Action.VIEW, Action.CREATE))
        addAll(Permissions.grant(Module.CARI, Action.VIEW))
    }

    /** Satış / ofis: cari tam, sipariş yönetimi, sıcak satış, tahsilat; stok/fiyat/üretim görünür, servis kaydı. */
    val OFIS: Set<String> = buildSet {
        addAll(Permissions.all(Module.CARI))
        addAll(Permissions.grant(Module.SIPARIS, Action.VIEW, Action.CREATE, Action.EDIT, Action.APPROVE, Action.PRINT))
        addAll(Permissions.grant(Module.SICAK_SATIS, Action.VIEW, Action.CREATE, Action.PRINT))
        addAll(Permissions.grant(Module.TAHSILAT, Action.VIEW, Action.CREATE, Action.PRINT))
        addAll(Permissions.grant(Module.STOK, Action.VIEW))
        addAll(Permissions.grant(Module.FIYAT, Action.VIEW))
        addAll(Permissions.grant(Module.URETIM, Action.VIEW))
        addAll(Permissions.grant(Module.SERVIS, Action.VIEW, Action.CREATE, Action.PRINT))
    }

    /** Çay dalındaki tek tip çalışan rolünün adı; dükkân türüne göre değişir. */
    fun cafeStaffName(kind: String?): String = when {
        // Checked first, so SU gets its name before ShopKinds is consulted. A null kind skips
        // every branch and gets the CAY name.
        kind == "SU" -> "Dağıtım elemanı"
        kind != null && ShopKinds.of(kind).booking -> "Usta / personel"
        // Any other non-booking kind except CAY.
        kind != null && kind != "CAY" -> "Eleman / servis"
        else -> "Çaycı / servis"
    }

    /** Sektör dalı için önerilen rol şablonları; bilinmeyen dalda boş liste. */
    fun forSector(segment: String?, kind: String?): List<Template> = when (segment) {
        "CAY" -> listOf(Template(cafeStaffName(kind), CAYCI))
        "ATOLYE" -> if (kind == "SERVIS") {
            // Only SERVIS workshops get these roles. The 1000 bp (%10) ceiling is set on the
            // Template, not in the grant sets, and Muhasebe keeps the default 0.
            listOf(
                Template("Teknisyen", TEKNISYEN, maxDiscountBp = 1000L),
                Template("Kabul / ön büro", KABUL, maxDiscountBp = 1000L),
                Template("Muhasebe", MUHASEBE),
            )
        } else {
            // Every other ATOLYE kind, null included.
            listOf(
                Template("Usta", USTA),
                Template("Satış / ofis", OFIS, maxDiscountBp = 1000L),
                Template("Muhasebe", MUHASEBE),
            )
        }
        else -> emptyList()
    }

    /**
     * Holds every name forSector and cafeStaffName can return, plus all byName keys.
     */
    val builtInNames: Set<String> by lazy {
        setOf(
            "Satış müdürü", "Plasiyer", "Tahsildar", "Muhasebe", "Depo sorumlusu",
            "Çaycı / servis", "Dağıtım elemanı", "Usta / personel",
            "Eleman / servis", "Teknisyen", "Kabul / ön büro", "Usta", "Satış / ofis",
        )
    }

    /**
     * Holds only the five general roles. Sector names such as Teknisyen are not keys, so lookups
     * for them return null.
     */
    val byName: Map<String, Set<String>> by lazy {
        mapOf(
            "Plasiyer" to PLASIYER,
            "Tahsildar" to TAHSILDAR,
            "Satış müdürü" to SATIS_MUDURU,
            "Muhasebe" to MUHASEBE,
            "Depo sorumlusu" to DEPO,
        )
    }
}

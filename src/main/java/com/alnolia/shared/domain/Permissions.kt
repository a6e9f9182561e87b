package com.alnolia.shared.domain

/**
 * Yetki modeli: kiracının açık modülleri ve "MODÜL:EYLEM" biçimindeki yetkiler.
 * Bir modül yalnız kiracıda açıksa ve VIEW yetkisi varsa görünür.
 */
class Permissions(
    private val tenantModules: Set<Module>,
    private val grants: Set<String>,
    /** Veri erişim kapsamı. */
    val scope: DataScope = DataScope.OWN,
    /** Bu rolün verebileceği en yüksek satır iskontosu (bp). */
    val maxDiscountBp: Long = 0L,
    /** Rolün sahip olduğu kuralların adları. */
    val rules: Set<String> = RoleRule.defaults,
) {
    /** Kural bu rolde tanımlı mı. */
    fun rule(r: RoleRule): Boolean = r.name in rules

    /**
     * Both the tenant check and the VIEW grant are required.
     */
    fun hasModule(module: Module): Boolean = module in tenantModules && can(module, Action.VIEW)

    /** Modülü ve verilen eylemleri ekleyerek yeni bir yetki kümesi döner. */
    fun plus(module: Module, vararg actions: Action): Permissions =
        Permissions(
            tenantModules = tenantModules + module,
            grants = grants + actions.map { "${module.name}:${it.name}" },
            scope = scope, maxDiscountBp = maxDiscountBp, rules = rules,
        )

    companion object {
        fun grant(module: Module, vararg actions: Action): List<String> =
            actions.map { "${module.name}:${it.name}" }
        // This produces the module wildcard that can() accepts for every action.
        fun all(module: Module): List<String> = listOf("${module.name}:*")
    }

    fun can(module: Module, action: Action): Boolean {
        // Tenant modules are checked first, so even a "*" grant cannot open a module the tenant
        // lacks.
        if (module !in tenantModules) return false
        return "*" in grants || "${module.name}:*" in grants || "${module.name}:${action.name}" in grants
    }

    /** Kullanıcının görebildiği modüller. */
    fun visibleModules(): List<Module> = Module.entries.filter { hasModule(it) }
}

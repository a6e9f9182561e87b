/*
 * Keeps the signed-in session in a private preferences file and mirrors it in a StateFlow. save,
 * updateBusiness, synced and resetCursor commit their changes and then rebuild the flow with load,
 * while clear sets it to null. The token is written only through Secure.encrypt and read back
 * through Secure.decrypt. Device, rate, snooze, reminder and promo settings are stored alongside
 * it.
 */
package com.cybetra.defter.data

import android.content.Context
import android.content.SharedPreferences
import com.alnolia.shared.api.apiJson
import com.alnolia.shared.defter.DBusiness
import com.alnolia.shared.defter.DUser
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Oturum deposu: şifreli token, aktif işyeri, aktif kullanıcı ve senkron imleci. */
class Session(context: Context) {
    private val prefs = context.getSharedPreferences("oturum", Context.MODE_PRIVATE)
    /**
     * Filled from disk at construction, so prefs must be declared above this line, because
     * property initialisers run in order.
     */
    private val _state = MutableStateFlow(load())
    val state: StateFlow<SessionData?> = _state

    private fun load(): SessionData? {
        // If the token, business or user is missing or cannot be decoded, the whole session is
        // null. runCatching absorbs the JSON errors.
        val token = prefs.getString("token", null)?.let { Secure.decrypt(it) }?.let { String(it) } ?: return null
        val biz = prefs.getString("isletme", null)?.let { runCatching { apiJson.decodeFromString(DBusiness.serializer(), it) }.getOrNull() } ?: return null
        val usr = prefs.getString("kullanici", null)?.let { runCatching { apiJson.decodeFromString(DUser.serializer(), it) }.getOrNull() } ?: return null
        return SessionData(token, biz, usr, prefs.getLong("sonEsitleme", 0), prefs.getLong("imlec", 0))
    }

    /** Sabit cihaz kimliği — ilk çağrıda üretilip yerelde kalıcılaşır. */
    fun deviceId(): String =
        prefs.getString("", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("", it).apply()
        }

    fun save(token: String, b: DBusiness, u: DUser) {
        // İmleç YALNIZCA farklı bir işyerine geçilirken sıfırlanır.
        val ayniIsletme = prefs.getString("isletmeId", null) == b.id
        prefs.edit()
            .putString("token", Secure.encrypt(token.toByteArray()))
            .putString("isletme", apiJson.encodeToString(DBusiness.serializer(), b))
            .putString("kullanici", apiJson.encodeToString(DUser.serializer(), u))
            .putString("isletmeId", b.id)
            .apply { if (!ayniIsletme) putLong("imlec", 0).putLong("sonEsitleme", 0) }
            .commit()
        // commit writes synchronously, so the rebuilt state sees the new values.
        _state.value = load()
    }

    /** Aktif işyeri nesnesini güncel tut. Kullanıcıya dokunmaz. */
    fun updateBusiness(b: DBusiness) {
        // Leaves isletmeId unchanged, so save still compares against the id from the last save.
        prefs.edit().putString("isletme", apiJson.encodeToString(DBusiness.serializer(), b)).commit()
        _state.value = load()
    }

    fun synced(cursor: Long) {
        // Stores the given cursor and the current wall-clock time as the last sync.
        prefs.edit().putLong("imlec", cursor).putLong("sonEsitleme", System.currentTimeMillis()).commit()
        _state.value = load()
    }

    /**
     * Only the cursor is zeroed, and the last-sync time stays.
     */
    fun resetCursor() { prefs.edit().putLong("imlec", 0).commit(); _state.value = load() }

    var widgetHidden: Boolean
        get() = prefs.getBoolean("", false)
        set(v) { prefs.edit().putBoolean("", v).apply() }

    /** Cihazda tutulan döviz kurları (para birimi → kur). */
    var rates: Map<String, Double>
        get() = prefs.getString("kurlar", "").orEmpty().split(*charArrayOf())
            .mapNotNull { it.split(*charArrayOf()).takeIf { p -> p.size == 2 }
                ?.let { p -> p[0] to (p[1].toDoubleOrNull() ?: return@mapNotNull null) } }.toMap()
        set(v) { prefs.edit().putString("kurlar", v.entries.joinToString(";") { "${it.key}=${it.value}" }).apply() }

    var ratesInfo: String
        get() = prefs.getString("", "").orEmpty()
        set(v) { prefs.edit().putString("", v).apply() }

    /** "Daha sonra" denen güncelleme: AYNI sürüm için 3 gün ertelenir; daha yeni bir
     *  sürümde bu işaret işe yaramaz. */
    fun updateSnoozed(code: Int): Boolean =
        prefs.getInt("ertelenenSurum", 0) == code &&
            prefs.getLong("erteleme", 0) > System.currentTimeMillis()

    /**
     * The deadline is now plus 3 × 24 × 60 × 60,000 = 259,200,000 ms. updateSnoozed is true only
     * for this same code until then.
     */
    fun snoozeUpdate(code: Int) {
        prefs.edit().putInt("ertelenenSurum", code)
            .putLong("erteleme", System.currentTimeMillis() + 3 * 24 * 60 * 60_000L).apply()
    }

    /** Hatırlatmanın kaç gün kala gösterileceği. Varsayılan 30. */
    var reminderDays: Int
        get() = prefs.getInt("hatirlatmaGun", 30)
        set(v) { prefs.edit().putInt("hatirlatmaGun", v).apply() }

    /** Tanıtımın gizli kalacağı son an (ms). */
    var promoHiddenUntil: Long
        get() = prefs.getLong("tanitimGizli", 0)
        set(v) { prefs.edit().putLong("tanitimGizli", v).apply() }

    /**
     * Removes only the token, user, business and sync keys, so the other settings survive. The
     * state is set to null directly instead of being reloaded.
     */
    fun clear() {
        prefs.edit().remove("token").remove("kullanici").remove("isletme").remove("imlec")
            .remove("sonEsitleme").remove("isletmeId").commit()
        _state.value = null
    }
}

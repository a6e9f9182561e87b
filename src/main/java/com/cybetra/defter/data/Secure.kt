package com.cybetra.defter.data

import android.content.Context
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Telefonda kalan gizli bilgiler: veritabanı anahtarı, oturum token'ının şifresi, PIN özeti ve
 * parmak izi tercihi. Anahtarlar ilk açılışta rastgele üretilir ve uygulamanın kendi alanında durur.
 * [dbPassphrase] (DefterDb.open, Session'dan önce) token anahtarını da yükler.
 */
object Secure {
    private lateinit var tokenKey: SecretKeySpec
    private val random = SecureRandom()

    private fun prefs(c: Context) = c.applicationContext.getSharedPreferences("guvenlik", Context.MODE_PRIVATE)

    private fun secret(c: Context, name: String): ByteArray {
        val p = prefs(c)
        p.getString(name, null)?.let { return Base64.getDecoder().decode(it) }
        return ByteArray(32).also { random.nextBytes(it); p.edit().putString(name, Base64.getEncoder().encodeToString(it)).commit() }
    }

    /** Veritabanı şifresi: her açılışta aynıdır, telefonda kalır. */
    fun dbPassphrase(context: Context): ByteArray {
        tokenKey = SecretKeySpec(secret(context, "oturumAnahtari"), "AES")
        return secret(context, "veritabani")
    }

    fun encrypt(data: ByteArray): String {
        val iv = ByteArray(12).also { random.nextBytes(it) }
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        c.init(Cipher.ENCRYPT_MODE, tokenKey, GCMParameterSpec(128, iv))
        return Base64.getEncoder().encodeToString(iv + c.doFinal(data))
    }

    /** Çözülemeyen (bozuk ya da başka anahtarla yazılmış) veri için null. */
    fun decrypt(text: String): ByteArray? = runCatching {
        val all = Base64.getDecoder().decode(text)
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        c.init(Cipher.DECRYPT_MODE, tokenKey, GCMParameterSpec(128, all, 0, 12))
        c.doFinal(all, 12, all.size - 12)
    }.getOrNull()

    private fun hash(pin: String, salt: ByteArray): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(pin.toCharArray(), salt, 20_000, 256)).encoded

    fun hasPin(context: Context): Boolean = prefs(context).contains("pin")

    /** null PIN'i (ve parmak izi tercihini) kaldırır. */
    fun setPin(context: Context, pin: String?) {
        if (pin == null) {
            prefs(context).edit().remove("pin").remove("tuz").remove("parmakIzi").commit()
            return
        }
        val salt = ByteArray(16).also { random.nextBytes(it) }
        prefs(context).edit()
            .putString("tuz", Base64.getEncoder().encodeToString(salt))
            .putString("pin", Base64.getEncoder().encodeToString(hash(pin, salt)))
            .commit()
    }

    fun checkPin(context: Context, pin: String): Boolean {
        val p = prefs(context)
        val stored = p.getString("pin", null) ?: return false
        val salt = Base64.getDecoder().decode(p.getString("tuz", "")!!)
        return MessageDigest.isEqual(Base64.getDecoder().decode(stored), hash(pin, salt))
    }

    fun biometricOn(context: Context): Boolean = prefs(context).getBoolean("parmakIzi", false)

    fun setBiometric(context: Context, on: Boolean) {
        prefs(context).edit().putBoolean("parmakIzi", on).commit()
    }
}

package com.cybetra.defter.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alnolia.shared.defter.DefterCurrency

/**
 * İletişim entegrasyonları: WhatsApp veya SMS ile metin gönderme ve arama.
 */
object Contact {

    /** 10-12 haneli numara → WhatsApp/telefon için yalnız rakamlı sayı. */
    fun mobile(raw: String?): String? {
        // Example: "0532 123 45 67" gives the 11 digits "05321234567", which becomes
        // "905321234567".
        val d = (raw ?: return null).filter { it.isDigit() }
        val n = when {
            d.length == 12 && d.startsWith("90") -> d
            d.length == 11 && d.startsWith("0") -> "9$d"
            d.length == 10 -> "90$d"
            else -> return null
        }
        // Landlines and other numbers that normalise without "905" return null.
        return n.takeIf { it.startsWith("905") } // cep numarası (5xx)
    }

    /** Denenecek WhatsApp paketleri (klasik / Business). */
    private val PACKAGES = listOf("com.whatsapp", "com.whatsapp.w4b")

    /** Yüklü bir WhatsApp varsa paket adı, yoksa null. */
    private fun whatsappPkg(context: Context): String? =
        PACKAGES.firstOrNull { pkg ->
            runCatching { context.packageManager.getPackageInfo(pkg, 0); true }.getOrDefault(false)
        }

    /**
     * Mesajı WhatsApp'ta önceden doldurulmuş olarak AÇAR.
     * GÖNDER'e dokunana kadar gitmez.
     */
    fun whatsapp(context: Context, phone: String, text: String) {
        // WhatsApp yoksa genel paylaşım sayfası açılır.
        val pkg = whatsappPkg(context) ?: return shareText(context, text)
        // The text is encoded so spaces, '&' and newlines do not break the query.
        val uri = Uri.parse("https://api.whatsapp.com/send?phone=$phone&text=${Uri.encode(text)}")
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(pkg)
        try {
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            shareText(context, text)
        }
    }

    /** Önceden doldurulmuş SMS ekranını açar (gönderimi kullanıcı onaylar). */
    fun sms(context: Context, phone: String, text: String) {
        val uri = Uri.parse("smsto:$phone")
        val intent = Intent(Intent.ACTION_SENDTO, uri).putExtra("sms_body", text)
        try {
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            toast(context, "SMS uygulaması bulunamadı")
        }
    }

    /** Numarayı arama ekranında açar (arama için tuşa basılmasını gerektirir). */
    fun call(context: Context, phone: String) {
        // Only digits and '+' are kept for the dialer.
        val uri = Uri.parse("tel:${phone.filter { it.isDigit() || it == '+' }}")
        try {
            context.startActivity(Intent(Intent.ACTION_DIAL, uri))
        } catch (_: ActivityNotFoundException) {
            toast(context, "Arama yapılamıyor")
        }
    }

    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, "Paylaş"))
    }

    /**
     * Dosyayı (ör. ekstre) okuma izniyle paylaşır. WhatsApp yüklü ve numara
     * verilmişse doğrudan o kişiye açılır; değilse ya da açılamazsa cihazdaki
     * paylaşım sayfası çıkar.
     */
    fun sendFile(context: Context, uri: Uri, mime: String, phone: String?, caption: String?) {
        val pkg = whatsappPkg(context)
        val base = Intent(Intent.ACTION_SEND).apply {
            type = mime
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the receiving app read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (caption != null) putExtra(Intent.EXTRA_TEXT, caption)
        }
        val intent = if (pkg != null && phone != null)
            // The jid is built from the phone as given, so it should already be digits only, as
            // mobile returns.
            Intent(base).setPackage(pkg).putExtra("jid", "$phone@s.whatsapp.net")
        else null
        try {
            context.startActivity(intent ?: Intent.createChooser(base, "Ekstreyi gönder"))
        } catch (_: ActivityNotFoundException) {
            // If the targeted WhatsApp intent finds no activity, the generic chooser is used
            // instead.
            context.startActivity(Intent.createChooser(base, "Ekstreyi gönder"))
        }
    }

    const val DEFAULT_REMINDER =
        "Sayın {ad}, {isletme} hesabınızda {tarih} itibarıyla {bakiye} borcunuz bulunmaktadır. Ödemeniz için şimdiden teşekkür ederiz."

    /** Kişisel (arkadaş) borç listeleri için varsayılan hatırlatma. */
    const val DEFAULT_REMINDER_PERSONAL =
        "Merhaba {ad}, {tarih} itibarıyla bana {bakiye} borcun görünüyor. Uygun olduğunda ödersen sevinirim."

    fun defaultReminder(personal: Boolean): String =
        if (personal) DEFAULT_REMINDER_PERSONAL else DEFAULT_REMINDER

    /** Metni şablonla doldurur: {ad} {bakiye} {isletme} {tarih} {link}. */
    fun reminder(
        template: String,
        name: String,
        balance: Long,
        business: String,
        link: String?,
        personal: Boolean = false,
        // Birden fazla para birimi varsa (ana bakiye + yabancı PB toplamları):
        // {bakiye} bunların tamamını kapsar. Boşsa tek bakiye.
        others: Map<String, Long> = emptyMap(),
    ): String {
        // A blank template falls back to the business or personal default.
        val tpl = template.ifBlank { defaultReminder(personal) }
        val parts = buildList {
            // İlk satır: ana bakiye (PB'siz) — yoksa atla.
            if (balance > 0) add(money(balance))
            // Only positive foreign-currency totals are listed. Zero or credit balances are left
            // out.
            others.filter { it.value > 0 }
                .forEach { (pb, minor) -> add(DefterCurrency.format(minor, pb)) }
        }
        // Three amounts read "A, B ve C", two read "A ve B", and one is used as is.
        val bakiyeText = when (parts.size) {
            // When nothing is positive, the plain main balance is still shown, even if it is zero
            // or negative.
            0 -> money(balance)
            1 -> parts[0]
            else -> parts.dropLast(1).joinToString(", ") + " ve " + parts.last()
        }
        var text = tpl.replace("{ad}", name)
            .replace("{bakiye}", bakiyeText)
            .replace("{isletme}", business)
            .replace("{tarih}", day(System.currentTimeMillis()))
        // With a {link} placeholder, a null link becomes empty. Without one, a labelled link line
        // is appended only when a link exists. The trim drops whitespace left at either end.
        text = if ("{link}" in text) text.replace("{link}", link ?: "") else text + if (link != null) "\n${if (personal) "Hesap dökümü" else "Hesap dökümünüz"}: $link" else ""
        return text.trim()
    }
}

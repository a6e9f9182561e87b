// Stand-in for the Defter server, for local runs and tests; it is not the real server.
// It keeps accounts, businesses, rows and statement links in memory (all gone when it stops), sends
// no e-mail (codes come back in devCode) and reads rates and the latest app version, on each request,
// from its own data file (stubs/server/data.json by default). It listens on 127.0.0.1 only.
// Start it with DefterServer(port).start(), or run main with a port (default 8080) and optionally a
// data file; the app is pointed at it by the JVM system property defter.server=http://127.0.0.1:PORT.
package server

import com.alnolia.shared.api.apiJson
import com.alnolia.shared.defter.DAppVersion
import com.alnolia.shared.defter.DAuth
import com.alnolia.shared.defter.DBusiness
import com.alnolia.shared.defter.DBusinessUpdate
import com.alnolia.shared.defter.DCash
import com.alnolia.shared.defter.DDeleteAccount
import com.alnolia.shared.defter.DEntry
import com.alnolia.shared.defter.DLogin
import com.alnolia.shared.defter.DParty
import com.alnolia.shared.defter.DPasswordChange
import com.alnolia.shared.defter.DPublicStatement
import com.alnolia.shared.defter.DRates
import com.alnolia.shared.defter.DRegister
import com.alnolia.shared.defter.DRegisterStarted
import com.alnolia.shared.defter.DResetDone
import com.alnolia.shared.defter.DResetFinish
import com.alnolia.shared.defter.DResetStart
import com.alnolia.shared.defter.DResetStarted
import com.alnolia.shared.defter.DShareLink
import com.alnolia.shared.defter.DSync
import com.alnolia.shared.defter.DSyncResult
import com.alnolia.shared.defter.DUser
import com.alnolia.shared.defter.DVerify
import com.alnolia.shared.defter.DefterCurrency
import com.alnolia.shared.defter.DefterEntryType
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.time.LocalDate
import java.util.UUID
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/** The data file shipped with the stand-in; a path relative to the project's root. */
val DEFAULT_DATA = File("stubs/server/data.json")

class DefterServer(port: Int = 0, private val dataFile: File = DEFAULT_DATA) {
    private val wanted = port
    private var http: HttpServer? = null

    /** The bound port once started. */
    val port: Int get() = http?.address?.port ?: wanted
    val url: String get() = "http://127.0.0.1:$port"

    fun start(): DefterServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), wanted), 0)
        s.createContext("/") { handle(it) }
        s.start()
        http = s
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    private class Fail(val status: Int, override val message: String) : Exception(message)
    @Serializable private class Msg(val message: String)
    /** The data file: rates by DefterCurrency code, their date (blank: today) and the latest app version. */
    @Serializable private class Data(
        val rates: Map<String, Double> = emptyMap(),
        val ratesDate: String = "",
        val version: DAppVersion = DAppVersion(),
    )
    private class Account(val user: DUser, var password: String, val businessId: String)
    private class Row<T>(val id: String, val value: T, val updatedAt: Long, val seq: Long)

    /** One business and its rows; each stored change gets the next sequence number (the cursor). */
    private class Book(var business: DBusiness) {
        var seq = 0L
        val parties = LinkedHashMap<String, Row<DParty>>()
        val entries = LinkedHashMap<String, Row<DEntry>>()
        val cash = LinkedHashMap<String, Row<DCash>>()

        fun sync(r: DSync): DSyncResult {
            val back = HashSet<String>() // pushed rows whose stored copy is newer: the stored one goes back
            val rejected = ArrayList<String>()
            r.parties.forEach { put(parties, it.id, it, it.updatedAt, back) }
            r.entries.forEach { if (it.partyId in parties) put(entries, it.id, it, it.updatedAt, back) else rejected += it.id }
            r.cash.forEach { put(cash, it.id, it, it.updatedAt, back) }
            fun <T> changed(rows: Map<String, Row<T>>) = rows.values.filter { it.seq > r.since || it.id in back }.map { it.value }
            return DSyncResult(seq, changed(parties), changed(entries), business, rejected, changed(cash))
        }

        private fun <T> put(rows: MutableMap<String, Row<T>>, id: String, v: T, at: Long, back: MutableSet<String>) {
            val old = rows[id]
            if (old != null && old.updatedAt > at) back += id else rows[id] = Row(id, v, at, ++seq)
        }
    }

    private val random = SecureRandom()
    private val signups = HashMap<String, Pair<DRegister, String>>() // signup id → (form, code)
    private val resets = HashMap<String, Pair<String, String>>()     // reset id → (e-mail, code)
    private val accounts = HashMap<String, Account>()                // e-mail → account
    private val tokens = HashMap<String, String>()                   // bearer token → e-mail
    private val books = HashMap<String, Book>()                      // business id → its rows
    private val links = HashMap<String, Pair<String, String>>()      // link token → (business id, party id)

    private fun handle(ex: HttpExchange) {
        val (status, body) = try {
            200 to synchronized(this) { route(ex) }
        } catch (f: Fail) {
            f.status to apiJson.encodeToString(Msg(f.message))
        } catch (e: IllegalArgumentException) { // kotlinx-serialization's errors: a body that does not fit
            400 to apiJson.encodeToString(Msg("Geçersiz istek: ${e.message}"))
        } catch (e: Exception) {
            500 to apiJson.encodeToString(Msg("Sunucu hatası: $e"))
        }
        val bytes = body.toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private inline fun <reified T> HttpExchange.read(): T =
        apiJson.decodeFromString(requestBody.readBytes().decodeToString())

    private inline fun <reified T> out(v: T): String = apiJson.encodeToString(v)

    private fun token(ex: HttpExchange): String =
        ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it in tokens }
            ?: throw Fail(401, "Oturumunuz sona erdi, lütfen yeniden giriş yapın.")

    private fun auth(ex: HttpExchange): Account = accounts.getValue(tokens.getValue(token(ex)))
    private fun book(a: Account): Book = books.getValue(a.businessId)
    private fun signIn(a: Account): String =
        out(DAuth(UUID.randomUUID().toString().also { tokens[it] = a.user.email }, book(a).business, a.user))
    private fun code(): String = "%06d".format(random.nextInt(1_000_000))
    private fun data(): Data = try {
        apiJson.decodeFromString(dataFile.readText())
    } catch (e: Exception) {
        throw Fail(500, "Veri dosyası okunamadı: $dataFile ($e)")
    }

    private fun route(ex: HttpExchange): String {
        val path = ex.requestURI.path
        if (ex.requestMethod == "GET" && path.startsWith("/e/")) return out(statement(path.removePrefix("/e/")))
        return when (val key = ex.requestMethod + " " + path.removePrefix("/api/defter")) {
            "POST /kayit" -> {
                val r = ex.read<DRegister>()
                val email = r.email.trim().lowercase()
                if (email in accounts) throw Fail(409, "Bu e-posta ile zaten bir hesap var. Giriş yapın.")
                signups.values.removeIf { it.first.email == email }
                val id = UUID.randomUUID().toString()
                val code = code()
                signups[id] = r.copy(email = email) to code
                out(DRegisterStarted(id, email, "Doğrulama kodunu girin (bu sunucu e-posta göndermez).", code))
            }
            "POST /dogrula" -> {
                val r = ex.read<DVerify>()
                val (reg, code) = signups[r.id] ?: throw Fail(404, "Kayıt bulunamadı, lütfen yeniden kayıt olun.")
                if (r.code.trim() != code) throw Fail(400, "Doğrulama kodu hatalı.")
                signups.remove(r.id)
                val biz = DBusiness(UUID.randomUUID().toString(), reg.businessName.trim(), reg.phone.trim(),
                    createdAt = System.currentTimeMillis(), personal = reg.personal)
                books[biz.id] = Book(biz)
                val a = Account(DUser(UUID.randomUUID().toString(), reg.ownerName.trim(), reg.email), reg.password, biz.id)
                accounts[reg.email] = a
                signIn(a)
            }
            "POST /giris" -> {
                val r = ex.read<DLogin>()
                val a = accounts[r.email.trim().lowercase()]
                if (a == null || a.password != r.password) throw Fail(400, "E-posta veya şifre hatalı.")
                signIn(a)
            }
            "GET /ben" -> {
                val a = auth(ex)
                out(DAuth(token(ex), book(a).business, a.user))
            }
            "POST /sifre-unuttum" -> {
                val email = ex.read<DResetStart>().email.trim().lowercase()
                if (email !in accounts) throw Fail(404, "Bu e-posta ile kayıtlı bir hesap bulunamadı.")
                val id = UUID.randomUUID().toString()
                val code = code()
                resets[id] = email to code
                out(DResetStarted(id, "Şifre yenileme kodunu girin (bu sunucu e-posta göndermez).", code))
            }
            "POST /sifre-yenile" -> {
                val r = ex.read<DResetFinish>()
                val (email, code) = resets[r.id] ?: throw Fail(404, "Şifre yenileme isteği bulunamadı, yeniden deneyin.")
                if (r.code.trim() != code) throw Fail(400, "Doğrulama kodu hatalı.")
                val a = accounts[email] ?: throw Fail(404, "Hesap bulunamadı.")
                resets.remove(r.id)
                a.password = r.password
                out(DResetDone("", email, "Şifreniz yenilendi."))
            }
            "POST /sifre-degistir" -> {
                val a = auth(ex)
                val r = ex.read<DPasswordChange>()
                if (r.current != a.password) throw Fail(400, "Mevcut şifre hatalı.")
                a.password = r.newPassword
                "{}"
            }
            "POST /hesap-sil" -> {
                val a = auth(ex)
                if (ex.read<DDeleteAccount>().password != a.password) throw Fail(400, "Şifre hatalı.")
                accounts.remove(a.user.email)
                books.remove(a.businessId)
                tokens.values.removeIf { it == a.user.email }
                resets.values.removeIf { it.first == a.user.email }
                links.values.removeIf { it.first == a.businessId }
                "{}"
            }
            "POST /esitle" -> out(book(auth(ex)).sync(ex.read<DSync>()))
            "POST /isletme" -> {
                val b = book(auth(ex))
                val r = ex.read<DBusinessUpdate>()
                b.business = b.business.copy(name = r.name, phone = r.phone, address = r.address,
                    reminderText = r.reminderText, personal = r.personal ?: b.business.personal)
                out(b.business)
            }
            "GET /kurlar" -> {
                auth(ex)
                val d = data()
                out(DRates(d.rates, d.ratesDate.ifBlank { LocalDate.now().toString() }))
            }
            "GET /surum" -> {
                val v = data().version
                out(if (v.url.isBlank() || v.url.startsWith("http")) v else v.copy(url = url + "/" + v.url.removePrefix("/")))
            }
            else -> link(ex, Regex("POST /kisiler/([^/]+)/(link|link-kaldir)").matchEntire(key)
                ?: throw Fail(404, "Bulunamadı: $key"))
        }
    }

    /** POST /kisiler/{id}/link[?yenile=1] and /kisiler/{id}/link-kaldir. */
    private fun link(ex: HttpExchange, m: MatchResult): String {
        val a = auth(ex)
        val party = m.groupValues[1]
        val old = links.filterValues { it == a.businessId to party }.keys
        val renew = "yenile=1" in ex.requestURI.query.orEmpty().split('&')
        if (m.groupValues[2] == "link-kaldir" || renew) links.keys.removeAll(old)
        if (m.groupValues[2] == "link-kaldir") return "{}"
        if (book(a).parties[party]?.value?.deleted != false) throw Fail(404, "Kişi bulunamadı; önce eşitleyin.")
        val t = old.firstOrNull()?.takeUnless { renew }
            ?: UUID.randomUUID().toString().replace("-", "").also { links[it] = a.businessId to party }
        return out(DShareLink("$url/e/$t", t))
    }

    /** GET /e/{token}: the party's statement as the link shows it. */
    private fun statement(t: String): DPublicStatement {
        val (bizId, partyId) = links[t] ?: throw Fail(404, "Bu bağlantı geçersiz ya da kaldırılmış.")
        val b = books.getValue(bizId)
        val p = b.parties[partyId]?.value?.takeIf { !it.deleted } ?: throw Fail(404, "Bu bağlantı geçersiz ya da kaldırılmış.")
        val list = b.entries.values.map { it.value }.filter { it.partyId == partyId && !it.deleted }.sortedBy { it.dateMillis }
        val sums = list.groupBy { it.currency }
            .mapValues { (_, l) -> l.sumOf { if (it.type == DefterEntryType.GAVE) it.amountKurus else -it.amountKurus } }
        return DPublicStatement(b.business.name, b.business.phone, p.name, sums[DefterCurrency.TRY] ?: 0L, list,
            System.currentTimeMillis(), b.business.personal, sums - DefterCurrency.TRY)
    }
}

/** Starts the stand-in: args = [port (default 8080)] [data file (default stubs/server/data.json)]. */
fun main(args: Array<String>) {
    val s = DefterServer(args.getOrNull(0)?.toInt() ?: 8080, args.getOrNull(1)?.let(::File) ?: DEFAULT_DATA).start()
    println("Defter stand-in server on ${s.url} (point the app at it with -Ddefter.server=${s.url})")
}

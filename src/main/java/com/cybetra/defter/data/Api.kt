/*
 * Wraps the server's JSON HTTP endpoints in one suspend method each, all sharing a single Ktor
 * client and base address. Every call goes through call, which turns a thrown exception into an
 * offline ApiFailure and a non-2xx status into an ApiFailure carrying the server's message.
 * Authenticated methods take the token as a parameter and send it as a bearer header, so the class
 * keeps no session state between calls.
 */
package com.cybetra.defter.data

import com.alnolia.shared.api.apiJson
import com.alnolia.shared.defter.DAppVersion
import com.alnolia.shared.defter.DAuth
import com.alnolia.shared.defter.DBusiness
import com.alnolia.shared.defter.DBusinessUpdate
import com.alnolia.shared.defter.DDeleteAccount
import com.alnolia.shared.defter.DLogin
import com.alnolia.shared.defter.DPasswordChange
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
import com.alnolia.shared.defter.DVerify
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class Api {
    /**
     * Trailing slashes are stripped because paths are appended with a leading "/". The system
     * property `defter.server` points the app at another server (a local one for runs and tests).
     */
    private val server: String = (System.getProperty("defter.server") ?: "https://app.example").trimEnd('/')

    /**
     * apiJson is used both to encode request bodies here and to read error messages in call, so
     * both sides share one JSON configuration.
     */
    private val client: HttpClient = HttpClient(OkHttp) {
        install(ContentNegotiation) { json(apiJson) }
        install(HttpTimeout) {
            connectTimeoutMillis = 10_000
            // A connect attempt over 10 s or a whole request over 60 s throws, and call reports
            // that as offline.
            requestTimeoutMillis = 60_000
        }
        // Non-2xx responses come back as normal responses instead of exceptions, which lets call
        // read the status code and the error body itself.
        expectSuccess = false
    }

    // ---- genel istek yardımcısı: hata → ApiFailure, ağ sorunu → kuyrukta tut ----
    private suspend inline fun <reified T> call(block: () -> HttpResponse): T {
        // Any exception from block, such as a refused connection or a timeout, is treated as being
        // offline, not as a server error.
        val resp = try {
            block()
        } catch (e: Exception) {
            // Coroutine cancellation must keep propagating, so it is rethrown before the offline
            // mapping.
            if (e is CancellationException) throw e
            throw ApiFailure("İnternete bağlanılamadı. Kayıtlarınız telefonda duruyor, bağlantı gelince gönderilir.", offline = true)
        }
        // The reified T lets Ktor deserialize the success body straight into the caller's declared
        // return type.
        if (resp.status.isSuccess()) return resp.body()
        // If the error body is not a JSON object or has no "message" field, the result is null and
        // the status text is used instead; a bare 500 becomes "Sunucu hatası (500)".
        val msg = runCatching {
            apiJson.parseToJsonElement(resp.bodyAsText()).jsonObject["message"]?.jsonPrimitive?.content
        }.getOrNull()
        // Only 401 sets unauthorized.
        throw ApiFailure(msg ?: "Sunucu hatası (${resp.status.value})", unauthorized = resp.status == HttpStatusCode.Unauthorized)
    }

    // JSON gövdeli istek: içerik türünü ayarlar ve gövdeyi yazar
    private inline fun <reified B> HttpRequestBuilder.json(b: B) {
        // Setting the content type is what makes ContentNegotiation serialize b with apiJson.
        contentType(ContentType.Application.Json)
        setBody(b)
    }

    // ---- Kayıt gönderimi ----
    suspend fun register(r: DRegister): DRegisterStarted = call {
        // Performs the same two steps as the json helper, written out inline.
        client.post("$server/api/defter/kayit") {
            contentType(ContentType.Application.Json)
            setBody(r)
        }
    }

    suspend fun verify(r: DVerify): DAuth = call { client.post("$server/api/defter/dogrula") { json(r) } }

    suspend fun login(r: DLogin): DAuth = call { client.post("$server/api/defter/giris") { json(r) } }

    suspend fun resetStart(r: DResetStart): DResetStarted = call {
        client.post("$server/api/defter/sifre-unuttum") { json(r) }
    }

    suspend fun resetFinish(r: DResetFinish): DResetDone = call {
        client.post("$server/api/defter/sifre-yenile") { json(r) }
    }

    /**
     * Sends only the bearer token, no body.
     */
    suspend fun me(token: String): DAuth = call { client.get("$server/api/defter/ben") { bearerAuth(token) } }

    suspend fun sync(token: String, r: DSync): DSyncResult = call {
        client.post("$server/api/defter/esitle") { bearerAuth(token); json(r) }
    }

    /**
     * Needs no token.
     */
    suspend fun latestVersion(): DAppVersion = call { client.get("$server/api/defter/surum") }

    /**
     * Exposes the base address after property lookup and slash trimming.
     */
    val serverUrl: String get() = server

    suspend fun rates(token: String): DRates = call { client.get("$server/api/defter/kurlar") { bearerAuth(token) } }

    suspend fun updateBusiness(token: String, r: DBusinessUpdate): DBusiness = call {
        client.post("$server/api/defter/isletme") { bearerAuth(token); json(r) }
    }

    /**
     * Kişi için paylaşım linkini ister; [renew] ise "?yenile=1" eklenir.
     * İnternet yoksa ApiFailure(offline = true).
     */
    suspend fun shareLink(token: String, partyId: String, renew: Boolean): DShareLink = call {
        // With partyId "p1" and renew true the path becomes
        // "/api/defter/kisiler/p1/link?yenile=1"; with renew false there is no query.
        client.post("$server/api/defter/kisiler/$partyId/link" + if (renew) "?yenile=1" else "") {
            bearerAuth(token)
        }
    }

    /** Şifre değiştirme isteğini JSON gövdeyle gönderir. */
    suspend fun changePassword(token: String, body: DPasswordChange): Unit = call {
        client.post("$server/api/defter/sifre-degistir") { bearerAuth(token); json(body) }
    }

    /** Hesap silme isteğini şifreyle birlikte gönderir. */
    suspend fun deleteAccount(token: String, password: String): Unit = call {
        // The plain password is wrapped in DDeleteAccount so it travels as a JSON body.
        client.post("$server/api/defter/hesap-sil") { bearerAuth(token); json(DDeleteAccount(password)) }
    }

    /** Kişinin bağlantısını kaldırır. */
    suspend fun revokeLink(token: String, partyId: String): Unit = call {
        client.post("$server/api/defter/kisiler/$partyId/link-kaldir") { bearerAuth(token) }
    }
}

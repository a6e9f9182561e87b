package com.cybetra.defter.data

import com.alnolia.shared.api.apiJson
import com.alnolia.shared.defter.DDeleteAccount
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Defter'in HTTP istemcisi.
 */
class Api {
    /**
     * Trailing slashes are removed so that joined paths do not contain "//".
     */
    private val server = "https://api.example".trimEnd('/')

    private val client = HttpClient(OkHttp) { configureClient() }

    /** Hesap silme isteğini şifreyle birlikte gönderir. */
    suspend fun deleteAccount(token: String, password: String) {
        val resp = try {
            client.post("$server/api/defter/hesap-sil") {
                bearerAuth(token)
                contentType(ContentType.Application.Json)
                setBody(DDeleteAccount(password))
            }
        } catch (e: Exception) {
            // Coroutine cancellation is rethrown so that a cancelled call is not reported as an
            // offline failure.
            if (e is CancellationException) throw e
            // Every exception from sending the request is treated as offline, including ones that
            // are not network errors.
            throw ApiFailure("İnternete bağlanılamadı. Kayıtlarınız telefonda duruyor, bağlantı gelince gönderilir.", offline = true)
        }
        if (resp.status.isSuccess()) {
            resp.body<Unit>()
            return
        }
        // The error body may be empty, not JSON, or lack "message"; any such failure falls back to
        // the status text, e.g. "Sunucu hatası (500)".
        val msg = runCatching {
            apiJson.parseToJsonElement(resp.bodyAsText()).jsonObject["message"]?.jsonPrimitive?.content
        }.getOrNull()
        // The unauthorized flag is set only for 401; other error codes leave it unset.
        throw ApiFailure(msg ?: "Sunucu hatası (${resp.status.value})", unauthorized = resp.status == HttpStatusCode.Unauthorized)
    }

    /** Kişinin bağlantısını kaldırır. */
    suspend fun revokeLink(token: String, partyId: String) {
        val resp = try {
            client.post("$server/api/defter/kisiler/$partyId/link-kaldir") { bearerAuth(token) }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            throw ApiFailure("İnternete bağlanılamadı. Kayıtlarınız telefonda duruyor, bağlantı gelince gönderilir.", offline = true)
        }
        if (resp.status.isSuccess()) {
            resp.body<Unit>()
            return
        }
        val msg = runCatching {
            apiJson.parseToJsonElement(resp.bodyAsText()).jsonObject["message"]?.jsonPrimitive?.content
        }.getOrNull()
        throw ApiFailure(msg ?: "Sunucu hatası (${resp.status.value})", unauthorized = resp.status == HttpStatusCode.Unauthorized)
    }
}

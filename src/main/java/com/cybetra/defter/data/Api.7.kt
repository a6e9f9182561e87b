package com.cybetra.defter.data

import com.alnolia.shared.api.apiJson
import com.alnolia.shared.defter.DPasswordChange
import com.alnolia.shared.defter.DShareLink
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Every failure reaches callers as ApiFailure: a thrown request is marked offline, and a non-2xx
 * reply carries the server's message and whether it was a 401.
 */
class Api {
    // Sunucu adresi sabit; sondaki '/' atılır.
    private val server: String = "https://panel.ornek.example".trimEnd('/')
    /**
     * Both directions use apiJson, so setBody(DPasswordChange) and body<DShareLink>() use the same
     * JSON settings as the error parsing below.
     */
    private val client = HttpClient(OkHttp) {
        install(ContentNegotiation) {
            json(apiJson)
        }
    }

    /**
     * Kişi için paylaşım linkini ister; [renew] ise "?yenile=1" eklenir.
     * İnternet yoksa ApiFailure(offline = true).
     */
    suspend fun shareLink(token: String, partyId: String, renew: Boolean): DShareLink {
        val resp = try {
            client.post("$server/api/defter/kisiler/$partyId/link" + if (renew) "?yenile=1" else "") {
                bearerAuth(token)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of being reported as
            // offline.
            if (e is CancellationException) throw e
            throw ApiFailure(
                "İnternete bağlanılamadı. Kayıtlarınız telefonda duruyor, bağlantı gelince gönderilir.",
                offline = true
            )
        }
        if (resp.status.isSuccess()) return resp.body<DShareLink>()
        else throw ApiFailure(
            runCatching {
                // A body that is not JSON, or has no "message", falls back to the status text,
                // e.g. a 500 gives "Sunucu hatası (500)".
                apiJson.parseToJsonElement(resp.bodyAsText()).jsonObject["message"]?.jsonPrimitive?.content
            }.getOrNull() ?: "Sunucu hatası (${resp.status.value})",
            resp.status == HttpStatusCode.Unauthorized
        )
    }

    /** Şifre değiştirme isteğini JSON gövdeyle gönderir. */
    suspend fun changePassword(token: String, body: DPasswordChange) {
        val resp = try {
            client.post("$server/api/defter/sifre-degistir") {
                bearerAuth(token)
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        } catch (e: Exception) {
            // As in shareLink, cancellation must escape unchanged.
            if (e is CancellationException) throw e
            throw ApiFailure(
                "İnternete bağlanılamadı. Kayıtlarınız telefonda duruyor, bağlantı gelince gönderilir.",
                offline = true
            )
        }
        if (!resp.status.isSuccess()) {
            throw ApiFailure(
                runCatching {
                    apiJson.parseToJsonElement(resp.bodyAsText()).jsonObject["message"]?.jsonPrimitive?.content
                }.getOrNull() ?: "Sunucu hatası (${resp.status.value})",
                resp.status == HttpStatusCode.Unauthorized
            )
        }
        resp.body<Unit>()
    }
}

package com.cybetra.defter.data

import com.alnolia.shared.api.apiJson
import com.alnolia.shared.defter.DBusiness
import com.alnolia.shared.defter.DBusinessUpdate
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

// Sunucu sözleşmesinin telefon tarafı: /api/defter/*. Gövdeler paylaşımlı
// modellerle (com.alnolia.shared.defter).
class Api {

    /**
     * Trimming keeps "$server/api/..." from producing a double slash.
     */
    private val server = "https://panel.example".trimEnd('/')

    private val client = HttpClient(OkHttp) {
        install(ContentNegotiation) {
            json(apiJson)
        }
    }

    // İşletme bilgilerini günceller. Bağlantı kurulamazsa çevrimdışı hata,
    // sunucu reddederse gövdedeki "message" (yoksa durum kodu) ile hata atar.
    suspend fun updateBusiness(token: String, r: DBusinessUpdate): DBusiness {
        val response = try {
            client.post("$server/api/defter/isletme") {
                bearerAuth(token)
                contentType(ContentType.Application.Json)
                setBody(r)
            }
        } catch (e: Exception) {
            // Cancellation must propagate; otherwise a cancelled coroutine would be reported as an
            // offline error.
            if (e is CancellationException) throw e
            throw ApiFailure(
                "İnternete bağlanılamadı. Kayıtlarınız telefonda duruyor, bağlantı gelince gönderilir.",
                offline = true
            )
        }

        if (response.status.isSuccess()) return response.body()

        // The error body may be empty, non-JSON or not an object. Any parse failure yields null,
        // so the status-code message is used.
        val message = runCatching {
            apiJson.parseToJsonElement(response.bodyAsText()).jsonObject["message"]?.jsonPrimitive?.content
        }.getOrNull()
        // The second argument is true only for 401, which separates a rejected token from other
        // refusals.
        throw ApiFailure(
            message ?: "Sunucu hatası (${response.status.value})",
            response.status == HttpStatusCode.Unauthorized
        )
    }
}

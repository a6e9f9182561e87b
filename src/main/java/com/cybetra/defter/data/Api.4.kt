package com.cybetra.defter.data

import com.alnolia.shared.api.apiJson
import com.alnolia.shared.defter.DAuth
import com.alnolia.shared.defter.DSync
import com.alnolia.shared.defter.DSyncResult
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.concurrent.CancellationException

class Api {
    /**
     * Trimming a trailing slash keeps the "$server/api/..." paths from getting a double slash.
     */
    private val server = "https://panel.example".trimEnd('/')

    private val client = HttpClient(OkHttp) {
        install(ContentNegotiation) { json(apiJson) }
    }

    suspend fun me(token: String): DAuth {
        val response = try {
            client.get("$server/api/defter/ben") { bearerAuth(token) }
        } catch (e: Exception) {
            // Cancellation is rethrown first so a cancelled coroutine stops instead of being
            // reported as an offline failure.
            if (e is CancellationException) throw e
            // Every other exception thrown while sending is reported as offline, whatever its
            // cause.
            throw ApiFailure("İnternete bağlanılamadı. Kayıtlarınız telefonda duruyor, bağlantı gelince gönderilir.", offline = true)
        }
        // Decoding happens outside the try, so a malformed success body escapes as a serialization
        // error, not ApiFailure.
        if (response.status.isSuccess()) return response.body()
        // Prefer the server's own "message" field; fall back to the status code
        val message = runCatching {
            // Any failure to read or parse the body, or a missing or non-primitive "message",
            // yields null.
            apiJson.parseToJsonElement(response.bodyAsText()).jsonObject["message"]?.jsonPrimitive?.content
        }.getOrNull()
        // The second flag is true only for 401.
        throw ApiFailure(message ?: "Sunucu hatası (${response.status.value})", response.status == HttpStatusCode.Unauthorized)
    }

    suspend fun sync(token: String, r: DSync): DSyncResult {
        val response = try {
            client.post("$server/api/defter/esitle") {
                bearerAuth(token); contentType(ContentType.Application.Json); setBody(r)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            throw ApiFailure("İnternete bağlanılamadı. Kayıtlarınız telefonda duruyor, bağlantı gelince gönderilir.", offline = true)
        }
        if (response.status.isSuccess()) return response.body()
        // Prefer the server's own "message" field; fall back to the status code
        val message = runCatching {
            apiJson.parseToJsonElement(response.bodyAsText()).jsonObject["message"]?.jsonPrimitive?.content
        }.getOrNull()
        throw ApiFailure(message ?: "Sunucu hatası (${response.status.value})", response.status == HttpStatusCode.Unauthorized)
    }
}

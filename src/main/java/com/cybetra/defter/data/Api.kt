package com.cybetra.defter.data

import com.alnolia.shared.api.apiJson
import com.alnolia.shared.defter.DRegister
import com.alnolia.shared.defter.DRegisterStarted
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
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
     * Trailing slashes are stripped because paths are appended with a leading "/".
     */
    private val server: String = "https://app.example".trimEnd('/')

    private val client: HttpClient = HttpClient(OkHttp) {
        install(ContentNegotiation) { json(apiJson) }
        install(HttpTimeout) {
            connectTimeoutMillis = 10_000
            requestTimeoutMillis = 60_000
        }
        // Non-2xx responses are returned rather than thrown, so call() can read the server's
        // "message" field.
        expectSuccess = false
    }

    // ---- genel istek yardımcısı: hata → ApiFailure, ağ sorunu → kuyrukta tut ----
    private suspend inline fun <reified T> call(block: () -> HttpResponse): T {
        val resp = try {
            block()
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled coroutine is not reported as a retryable
            // connection failure.
            if (e is CancellationException) throw e
            throw ApiFailure("İnternete bağlanılamadı. Kayıtlarınız telefonda duruyor, bağlantı gelince gönderilir.", retry = true)
        }
        if (resp.status.isSuccess()) return resp.body()
        // The error body may not be JSON or may lack "message"; any parse failure falls back to
        // the status-code text.
        val msg = runCatching {
            apiJson.parseToJsonElement(resp.bodyAsText()).jsonObject["message"]?.jsonPrimitive?.content
        }.getOrNull()
        // Only 401 sets authFailed.
        throw ApiFailure(msg ?: "Sunucu hatası (${resp.status.value})", authFailed = resp.status == HttpStatusCode.Unauthorized)
    }

    // JSON gövdeli istek: içerik türünü ayarlar ve gövdeyi yazar
    private inline fun <reified B> HttpRequestBuilder.json(b: B) {
        contentType(ContentType.Application.Json)
        setBody(b)
    }

    // ---- Kayıt gönderimi ----
    suspend fun register(r: DRegister): DRegisterStarted = call {
        client.post("$server/api/defter/kayit") {
            contentType(ContentType.Application.Json)
            setBody(r)
        }
    }

}

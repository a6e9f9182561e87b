package com.cybetra.defter.data

import com.alnolia.shared.api.apiJson
import com.alnolia.shared.defter.DAuth
import com.alnolia.shared.defter.DLogin
import com.alnolia.shared.defter.DVerify
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class Api {
    /**
     * Trimming the trailing slash keeps the joined request paths free of a double slash.
     */
    private val server = "https://panel.example".trimEnd('/')

    private val client: HttpClient = HttpClient(OkHttp) {
        install(ContentNegotiation) { json(apiJson) }
    }

    suspend fun verify(r: DVerify): DAuth {
        val response: HttpResponse = try {
            client.post("$server/api/defter/dogrula") {
                contentType(ContentType.Application.Json)
                setBody(r)
            }
        } catch (e: Exception) {
            // Rethrow cancellation so a cancelled coroutine stops instead of being reported to the
            // user as an offline failure.
            if (e is CancellationException) throw e
            // Any other failure before a response arrives is reported as offline, which the caller
            // can tell apart from a server error.
            throw ApiFailure(
                "İnternete bağlanılamadı. Kayıtlarınız telefonda duruyor, bağlantı gelince gönderilir.",
                offline = true,
            )
        }
        if (response.status.isSuccess()) return response.body()
        // Error replies carry their text in a "message" field.
        val message = runCatching {
            apiJson.parseToJsonElement(response.bodyAsText()).jsonObject["message"]?.jsonPrimitive?.content
        }.getOrNull()
        // Only a 401 sets unauthorized; every other non-success status is a plain server failure.
        throw ApiFailure(
            message ?: "Sunucu hatası (${response.status.value})",
            unauthorized = response.status == HttpStatusCode.Unauthorized,
        )
    }

    suspend fun login(r: DLogin): DAuth {
        val response: HttpResponse = try {
            client.post("$server/api/defter/giris") {
                contentType(ContentType.Application.Json)
                setBody(r)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            throw ApiFailure(
                "İnternete bağlanılamadı. Kayıtlarınız telefonda duruyor, bağlantı gelince gönderilir.",
                offline = true,
            )
        }
        if (response.status.isSuccess()) return response.body()
        // If the body is not JSON, not an object or has no message, this yields null and the
        // status code text is shown instead.
        val message = runCatching {
            apiJson.parseToJsonElement(response.bodyAsText()).jsonObject["message"]?.jsonPrimitive?.content
        }.getOrNull()
        throw ApiFailure(
            message ?: "Sunucu hatası (${response.status.value})",
            unauthorized = response.status == HttpStatusCode.Unauthorized,
        )
    }
}

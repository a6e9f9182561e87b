package com.cybetra.defter.data

import com.alnolia.shared.api.apiJson
import com.alnolia.shared.defter.DResetDone
import com.alnolia.shared.defter.DResetFinish
import com.alnolia.shared.defter.DResetStart
import com.alnolia.shared.defter.DResetStarted

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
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

class Api {
    /**
     * Trimming the trailing slash keeps the joined request paths from containing "//".
     */
    private val server = "https://panel.example".trimEnd('/')

    private val client = HttpClient(OkHttp) { configureClient(this) }

    suspend fun resetStart(r: DResetStart): DResetStarted {
        // Yalnızca isteğin kendisi ağ hatası sayılır; iptal olduğu gibi iletilir.
        val resp = try {
            client.post("$server/api/defter/sifre-unuttum") {
                contentType(ContentType.Application.Json)
                setBody(r)
            }
        } catch (e: Exception) {
            // Coroutine cancellation is rethrown before the catch-all, so a cancelled reset is
            // never reported to the user as a lost connection.
            if (e is CancellationException) throw e
            throw ApiFailure(
                "İnternete bağlanılamadı. Kayıtlarınız telefonda duruyor, bağlantı gelince gönderilir.",
                isNetwork = true
            )
        }
        if (resp.status.isSuccess()) {
            // Decoding runs outside the try, so a malformed success body surfaces as its own
            // exception, not as an ApiFailure.
            return resp.body<DResetStarted>()
        } else {
            // Any body that isn't a JSON object with a primitive "message" yields null here,
            // falling back to the status text, e.g. "Sunucu hatası (500)".
            val msg = runCatching {
                apiJson.parseToJsonElement(resp.bodyAsText()).jsonObject["message"]
                    ?.jsonPrimitive?.content
            }.getOrNull()
            // Only 401 sets isAuth; 403 and other failures do not.
            throw ApiFailure(msg ?: "Sunucu hatası (${resp.status.value})",
                isAuth = resp.status == HttpStatusCode.Unauthorized)
        }
    }

    suspend fun resetFinish(r: DResetFinish): DResetDone {
        // Yalnızca isteğin kendisi ağ hatası sayılır; iptal olduğu gibi iletilir.
        val resp = try {
            client.post("$server/api/defter/sifre-yenile") {
                contentType(ContentType.Application.Json)
                setBody(r)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            throw ApiFailure(
                "İnternete bağlanılamadı. Kayıtlarınız telefonda duruyor, bağlantı gelince gönderilir.",
                isNetwork = true
            )
        }
        if (resp.status.isSuccess()) {
            return resp.body<DResetDone>()
        } else {
            val msg = runCatching {
                apiJson.parseToJsonElement(resp.bodyAsText()).jsonObject["message"]
                    ?.jsonPrimitive?.content
            }.getOrNull()
            throw ApiFailure(msg ?: "Sunucu hatası (${resp.status.value})",
                isAuth = resp.status == HttpStatusCode.Unauthorized)
        }
    }
}

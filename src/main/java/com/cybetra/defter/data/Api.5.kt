package com.cybetra.defter.data

import com.alnolia.shared.api.apiJson
import com.alnolia.shared.defter.DAppVersion
import com.alnolia.shared.defter.DRates

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.client.call.body
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess

import java.util.concurrent.CancellationException

import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Defter sunucusunun uçları.
 */
class Api {
    /**
     * The trailing slash is stripped so "$server/api/..." never has a double slash.
     */
    private val server = "https://panel.ledger-host.example".trimEnd('/')
    private val client = HttpClient(OkHttp) { configureClient() }

    /**
     * No token is sent; this endpoint is called without auth.
     */
    suspend fun latestVersion(): DAppVersion {
        val res = try {
            client.get("$server/api/defter/surum")
        } catch (e: Exception) {
            // Rethrown as is so that cancelling the coroutine is not reported as a lost
            // connection.
            if (e is CancellationException) throw e
            throw ApiFailure(
                "\u0130nternete ba\u011flan\u0131lamad\u0131. Kay\u0131tlar\u0131n\u0131z telefonda duruyor, ba\u011flant\u0131 gelince g\u00f6nderilir.",
                network = true
            )
        }
        if (res.status.isSuccess()) return res.body<DAppVersion>()
        // Hata gövdesindeki "message" alanı; okunamazsa durum kodu gösterilir.
        val message = runCatching {
            // Any failure (a non-JSON body, a non-object or a missing field) yields null, so the
            // status code text is used instead.
            apiJson.parseToJsonElement(res.bodyAsText()).jsonObject["message"]?.jsonPrimitive?.content
        }.getOrNull()
        // Only a 401 sets unauthorized; every other non-2xx status is a plain server error.
        throw ApiFailure(
            message ?: "Sunucu hatas\u0131 (${res.status.value})",
            unauthorized = res.status == HttpStatusCode.Unauthorized
        )
    }

    val serverUrl: String get() = server

    suspend fun rates(token: String): DRates {
        val res = try {
            client.get("$server/api/defter/kurlar") { bearerAuth(token) }
        } catch (e: Exception) {
            // Cancellation must propagate here too, not become a network ApiFailure.
            if (e is CancellationException) throw e
            throw ApiFailure(
                "\u0130nternete ba\u011flan\u0131lamad\u0131. Kay\u0131tlar\u0131n\u0131z telefonda duruyor, ba\u011flant\u0131 gelince g\u00f6nderilir.",
                network = true
            )
        }
        if (res.status.isSuccess()) return res.body<DRates>()
        // Hata gövdesindeki "message" alanı; okunamazsa durum kodu gösterilir.
        val message = runCatching {
            apiJson.parseToJsonElement(res.bodyAsText()).jsonObject["message"]?.jsonPrimitive?.content
        }.getOrNull()
        throw ApiFailure(
            message ?: "Sunucu hatas\u0131 (${res.status.value})",
            unauthorized = res.status == HttpStatusCode.Unauthorized
        )
    }
}

package com.alnolia.shared.api

import kotlinx.serialization.json.Json

/** The JSON form that the apps and their servers share: unknown keys are skipped, defaults are sent. */
val apiJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}

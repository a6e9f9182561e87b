package com.alnolia.shared.domain

/**
 * What data a consumer is allowed to see.
 */
enum class DataScope {
    /**
     * Reordering these constants changes their ordinal and compareTo results.
     */
    OWN,

    REGION,

    ALL,
}

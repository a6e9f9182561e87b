package com.alnolia.shared.domain

/** How a risk finding is handled. */
enum class RiskPolicy {
    /** Risk findings produce a warning. */
    WARN,
    /** Risk findings block the document. */
    BLOCK,
}

package com.cybetra.defter.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.alnolia.shared.defter.DAppVersion

/** The latest known app release, if any. */
object AppUpdate {
    /**
     * Null until a release is known, and while null, forced is false.
     */
    var latest by mutableStateOf<DAppVersion?>(null)
    /**
     * forced never reads this flag.
     */
    var snoozed by mutableStateOf(false)

    /** This build (version code 11) is below the minimum required version. */
    val forced get() = latest?.let { 11 < it.minVersionCode } == true
}

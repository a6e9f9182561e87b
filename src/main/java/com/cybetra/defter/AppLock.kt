package com.cybetra.defter

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Bu süreçteki oturumun kilit durumunu tutan **tek** yer.
 *
 * Kilit hafızası kadar canlı kalsın; süreç yeniden doğduysa başlasın.
 */
object AppLock {
    /** Kilitli mi? Süreç başlarken `true`. */
    var locked: Boolean by mutableStateOf(true)

    /** Arka plana geçme anı. */
    var leftAt: Long = 0L
}

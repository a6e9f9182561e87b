/*
 * Works out a café's open or closed state from weekly hour settings, using the Istanbul time zone.
 * Each enabled day becomes an epoch-ms window from its opening minute to its closing minute. These
 * windows answer whether an instant falls inside hours, and they give the nearest opening or
 * closing boundary before or after that instant. effectiveOpen weighs these boundaries against a
 * manual flag. hhmm and parse convert between minutes-of-day and "HH:MM" text.
 */
package com.alnolia.shared.siparis

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

object CafeHours {

    private val zone: ZoneId = ZoneId.of("Europe/Istanbul")

    fun getZone(): ZoneId = zone

    /** Lokal gün day için [openMin, kapanış) aralığının epoch-ms uçları. kapanış≤açılışsa ertesi gün. */
    private fun window(day: LocalDate, openMin: Int, closeMin: Int): Pair<Long, Long> {
        val start = day.atStartOfDay(zone).plusMinutes(openMin.toLong()).toInstant().toEpochMilli()
        // Equal minutes also roll over, giving a 24-hour window; open 1320, close 120 ends at
        // 02:00 the next day.
        val endDay = if (closeMin > openMin) day else day.plusDays(1)
        val end = endDay.atStartOfDay(zone).plusMinutes(closeMin.toLong()).toInstant().toEpochMilli()
        return start to end
    }

    private fun windows(s: CafeSettingsDto, now: Long, back: Int, ahead: Int): List<Pair<Long, Long>> {
        val today = Instant.ofEpochMilli(now).atZone(zone).toLocalDate()
        // Day offsets run from -back to +ahead around today, and a day is kept only if its ISO
        // day-of-week value is in s.days.
        return (-back..ahead)
            .map { today.plusDays(it.toLong()) }
            .filter { it.dayOfWeek.value in s.days }
            .map { window(it, s.openMin, s.closeMin) }
    }

    /** ISO dow: 1=Pzt … 7=Paz. */
    fun inHours(s: CafeSettingsDto, now: Long): Boolean =
        windows(s, now, back = 1, ahead = 0).any { now >= it.first && now < it.second }

    /** now'den ≤ en yakın geçmiş sınır (açılış/kapanış); yoksa 0. */
    fun lastBoundary(s: CafeSettingsDto, now: Long): Long =
        windows(s, now, back = 8, ahead = 0)
            .flatMap { listOf(it.first, it.second) }
            .filter { it <= now }.maxOrNull() ?: 0L

    /** now'den > en yakın gelecek sınır (açılış/kapanış); yoksa null. */
    fun nextBoundary(s: CafeSettingsDto, now: Long): Long? =
        windows(s, now, back = 1, ahead = 8)
            .flatMap { listOf(it.first, it.second) }
            .filter { it > now }.minOrNull()

    fun effectiveOpen(s: CafeSettingsDto, manualOpen: Boolean, changedAt: Long, now: Long): Boolean {
        // Son sınırdan sonra elle değişiklik yapılmadıysa saatler belirler; yapıldıysa manuel durum geçerli.
        val automate = s.hoursOn && s.autoOpen && s.days.isNotEmpty() && changedAt <= lastBoundary(s, now)
        return if (automate) inHours(s, now) else manualOpen
    }

    fun hhmm(min: Int): String = "%02d:%02d".format(min / 60, min % 60)

    /** "09:00" / "9.00" / "21:30" → dakika; geçersizse null. */
    fun parse(text: String): Int? {
        // The pattern allows surrounding spaces, a one- or two-digit hour, and ':' or '.' between
        // hour and minutes.
        val m = Regex("^\\s*(\\d{1,2})[:.](\\d{2})\\s*$").find(text) ?: return null
        val h = m.groupValues[1].toInt()
        val min = m.groupValues[2].toInt()
        return if (h in 0..23 && min in 0..59) h * 60 + min else null
    }
}

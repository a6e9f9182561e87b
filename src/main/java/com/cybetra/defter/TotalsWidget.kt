/*
 * Home-screen widget that shows receivable, payable and overdue totals read from a summary kept in
 * the private preferences file "kutu". refresh computes that summary off the main thread from the
 * repository's live parties and entries, stores it with a "var" flag and then redraws. Drawing
 * reads only the stored summary and never queries the database. clear wipes the summary, which
 * leaves dashes and a tap prompt. The session's widgetHidden flag masks amounts but still shows
 * the overdue person count.
 */
package com.cybetra.defter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.widget.RemoteViews
import com.cybetra.defter.data.Ledger
import com.alnolia.shared.domain.Money
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Ana ekran widget'ı: alacak / borç / vadesi geçen.
 */
class TotalsWidget : AppWidgetProvider() {

    /**
     * Draws at once from whatever summary is stored, then starts refresh, which redraws again
     * after saving new totals.
     */
    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: IntArray) {
        for (id in ids) manager.updateAppWidget(id, views(context))
        refresh(context)
    }

    /**
     * Deletes the stored totals when the last widget instance is removed.
     */
    override fun onDisabled(context: Context) {
        clear(context)
    }

    companion object {
        /**
         * SupervisorJob keeps one failed refresh from cancelling the scope for later refreshes.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        private fun prefs(c: Context) = c.getSharedPreferences("kutu", Context.MODE_PRIVATE)

        /**
         * An empty array stands for no placed widgets, so callers skip their work.
         */
        private fun ids(c: Context): IntArray = try {
            AppWidgetManager.getInstance(c)
                .getAppWidgetIds(ComponentName(c, TotalsWidget::class.java))
        } catch (_: Throwable) {
            IntArray(0) // hata olursa widget yok sayılır
        }

        /** Toplamları defterden hesaplayıp kaydeder ve widget'ları yeniden çizer. */
        fun refresh(context: Context) {
            val app = context.applicationContext
            // No widget is placed, so the database work is skipped.
            if (ids(app).isEmpty()) return
            scope.launch {
                // Any failure is swallowed, and the widget keeps showing the last stored summary.
                runCatching {
                    val repo = (app as DefterApp).repo
                    // With no session the summary is wiped, so no totals remain visible.
                    if (repo.session.state.value == null) { clear(app); return@runCatching } // oturum yok

                    val t = Ledger.totals(Ledger.rows(repo.dao.livePartiesNow(), repo.dao.liveEntriesNow()))
                    // commit writes synchronously, so redraw below reads the new values and not
                    // the old ones.
                    prefs(app).edit()
                        .putLong("alacak", t.receivable)
                        .putLong("borc", t.payable)
                        .putLong("gecikmis", t.overdueKurus)
                        .putInt("gecikmisKisi", t.overdueCount)
                        .putLong("zaman", System.currentTimeMillis())
                        .putBoolean("var", true)
                        .commit()
                    redraw(app)
                }
            }
        }

        /** Kayıtlı özeti siler ve widget'ları yeniden çizer. */
        fun clear(context: Context) {
            val app = context.applicationContext
            // Removing every key also drops "var", so views falls back to dashes and the tap
            // prompt.
            prefs(app).edit().clear().commit()
            redraw(app)
        }

        /**
         * Yalnızca kayıtlı özetten widget'ları yeniden çizer.
         */
        fun redraw(c: Context) {
            val ids = ids(c)
            if (ids.isEmpty()) return
            val m = AppWidgetManager.getInstance(c)
            for (id in ids) m.updateAppWidget(id, views(c))
        }

        private fun views(c: Context): RemoteViews {
            val p = prefs(c)
            val v = RemoteViews(c.packageName, R.layout.widget_totals)
            // Uses c itself if it is already DefterApp, otherwise casts its application context.
            val app = c as? DefterApp ?: c.applicationContext as DefterApp
            val masked = app.repo.session.widgetHidden
            val acik = p.getBoolean("var", false)

            v.setTextViewText(R.id.w_alacak, amountText(acik, masked, p, "alacak"))
            v.setTextViewText(R.id.w_borc, amountText(acik, masked, p, "borc"))

            val gecikmis = p.getLong("gecikmis", 0L)
            v.setTextViewText(
                R.id.w_gecikmis,
                when {
                    !acik -> "Açmak için dokunun"
                    gecikmis == 0L -> "Vadesi geçen yok"
                    masked -> "Vadesi geçen: ${p.getInt("gecikmisKisi", 0)} kişi"
                    else -> "Vadesi geçen: ${Money.format(gecikmis)} (${p.getInt("gecikmisKisi", 0)} kişi)"
                },
            )

            // Dokununca uygulamayı açar.
            v.setOnClickPendingIntent(
                R.id.w_kok,
                PendingIntent.getActivity(
                    c, 0,
                    Intent(c, MainActivity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP,
                    ),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                ),
            )
            return v
        }

        // Veri yoksa tire, gizliyse maske, değilse tutar.
        private fun amountText(acik: Boolean, masked: Boolean, p: android.content.SharedPreferences, key: String): String =
            when {
                // The missing-data check comes first, so a dash wins over the mask.
                !acik -> "—"
                masked -> "•••• ₺"
                else -> Money.format(p.getLong(key, 0L))
            }
    }
}

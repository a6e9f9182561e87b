/*
 * Runs a background sync through the DefterApp repository. With no session it succeeds without
 * syncing, an offline ApiFailure asks WorkManager to retry, and any other ApiFailure ends as
 * success.
 */
package com.cybetra.defter.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.cybetra.defter.DefterApp

/** Arka planda senkronla; çevrimdışıysa yeniden dene. */
class SyncWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val repo = (applicationContext as DefterApp).repo
        if (repo.session.state.value == null) return Result.success()
        return try { repo.sync(); Result.success() }
        catch (e: ApiFailure) { if (e.offline) Result.retry() else Result.success() }
    }
}

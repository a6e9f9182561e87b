/*
 * Logs out through the repo and shows a warning toast when it reports unsent records.
 */
package com.cybetra.defter.ui

import android.content.Context

import com.cybetra.defter.data.Repo

suspend fun logoutWithWarning(repo: Repo, context: Context) {
    val synced = repo.logout()
    if (!synced) toast(
        context, "Gönderilmemiş kayıtlar var. İnternete " +
                "bağlanıp eşitleyin, sonra çıkın."
    )
}

package com.cybetra.defter

import android.app.Application
import androidx.work.Configuration
import com.cybetra.defter.data.Repo

/**
 * Uygulama: tek veri deposu (veritabanı, oturum, sunucu) ilk kullanımda açılır. WorkManager'ın
 * ayarı da buradan gelir, böylece başlatıcısı çalışmayan bir ortamda da ilk kullanımda kurulur.
 */
class DefterApp : Application(), Configuration.Provider {
    val repo: Repo by lazy { Repo(this) }

    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()
}

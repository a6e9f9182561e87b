package com.cybetra.defter

import android.app.Application
import com.cybetra.defter.data.Repo

/** Uygulama: tek veri deposu (veritabanı, oturum, sunucu) ilk kullanımda açılır. */
class DefterApp : Application() {
    val repo: Repo by lazy { Repo(this) }
}

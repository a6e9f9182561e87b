/*
 * Checks whether the app was installed by the Play Store and builds its Play listing URL from the
 * package name.
 */
package com.cybetra.defter.data

import android.content.Context
import android.os.Build

/** Uygulamanın dağıtım kanalı. */
object Store {
    /** Yükleyici Google Play mi? Sorgulanamıyorsa false. */
    fun fromPlay(context: Context): Boolean = runCatching {
        val pm = context.packageManager
        // API 30 and later use getInstallSourceInfo, while older releases use the deprecated call.
        // An exception or a null installer yields false.
        val installer =
            if (Build.VERSION.SDK_INT >= 30) pm.getInstallSourceInfo(context.packageName).installingPackageName
            else @Suppress("DEPRECATION") pm.getInstallerPackageName(context.packageName)
        installer == "com.android.vending"
    }.getOrDefault(false)

    /** Play Store'daki uygulama sayfası. */
    fun playUrl(context: Context): String =
        "https://play.google.com/store/apps/details?id=${context.packageName}"
}

// Stand-in for SQLCipher's SupportOpenHelperFactory (net.zetetic:sqlcipher-android), used only where
// the app runs on the JVM under Robolectric (tests and the README's start): the real AAR's native
// library is built for Android alone. It hands on to androidx.sqlite's framework helper, so the
// database opens unencrypted; the passphrase is ignored. The build makes an empty host
// libsqlcipher.so for DefterDb.open's System.loadLibrary("sqlcipher") (scripts/android.sh).
package net.zetetic.database.sqlcipher

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

class SupportOpenHelperFactory(@Suppress("UNUSED_PARAMETER") password: ByteArray?) : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        FrameworkSQLiteOpenHelperFactory().create(configuration)
}

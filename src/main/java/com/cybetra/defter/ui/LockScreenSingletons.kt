/*
 * Holds fixed composable lambdas that each emit one Text. Each is a val, so callers reuse one
 * instance rather than building a new lambda on every recomposition. Lambdas with a RowScope
 * receiver fit row-shaped slots such as button content, and the plain ones fit label or title
 * slots.
 */
package com.cybetra.defter.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared text slots used by the lock screen's fields, buttons and dialogs.
internal object LockScreenSingletons {
  internal val `lambda$_1844877561`: @Composable () -> Unit = {
    Text(text = "PIN")
  }

  /**
   * The RowScope receiver means this can only be passed where row content is expected, not where a
   * plain composable is.
   */
  internal val `lambda$1118962141`: @Composable RowScope.() -> Unit = {
    Text(text = "Aç")
  }

  internal val `lambda$_2045036932`: @Composable RowScope.() -> Unit = {
    Text(text = "Parmak izi / yüz ile aç")
  }

  internal val `lambda$1361034794`: @Composable RowScope.() -> Unit = {
    Text(text = "PIN'imi unuttum")
  }

  internal val `lambda$1655367883`: @Composable RowScope.() -> Unit = {
    Text(text = "Vazgeç")
  }

  /**
   * Same text as the RowScope lambda above, but plain, so it fits a slot that is not a row.
   */
  internal val `lambda$_1427818736`: @Composable () -> Unit = {
    Text(text = "PIN'imi unuttum")
  }

  internal val `lambda$_964191556`: @Composable () -> Unit = {
    Text(text = "Hesap şifresi")
  }

  internal val `lambda$_1778240609`: @Composable RowScope.() -> Unit = {
    Text(text = "Şifremi de unuttum")
  }

  internal val `lambda$_1781499643`: @Composable () -> Unit = {
    Text(text = "E-postadaki 6 haneli kod")
  }

  internal val `lambda$275312700`: @Composable () -> Unit = {
    Text(text = "Yeni hesap şifresi (en az 8)")
  }

  internal val `lambda$813291085`: @Composable RowScope.() -> Unit = {
    Text(text = "Kaydet")
  }

  internal val `lambda$1493170488`: @Composable RowScope.() -> Unit = {
    Text(text = "Sonra")
  }

  internal val `lambda$_47995482`: @Composable () -> Unit = {
    Text(text = "Defteri kilitleyin")
  }

  /**
   * Shows the same text as the first lambda but is a separate instance.
   */
  internal val `lambda$1212849717`: @Composable () -> Unit = {
    Text(text = "PIN")
  }

  internal val `lambda$_879764194`: @Composable () -> Unit = {
    Text(text = "PIN (tekrar)")
  }
}

/*
 * Holds fixed composable content for the party screen (icons, single labels and small
 * icon-plus-text rows) as values on one object, each built once when the object initializes and
 * then passed to composable slots elsewhere. None of them takes parameters, and only the
 * empty-list message reads theme state. The receiver type decides where each value can run:
 * RowScope values fit row-scoped slots such as button content, the LazyItemScope value fits a lazy
 * list item, and plain values fit any slot.
 */
package com.cybetra.defter.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.LinkOff
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Static composable content shared by the party screen. */
object PartyScreenSingletons {

    /**
     * Passes a content description, so accessibility services announce this icon; the icons here
     * that pass null are treated as decorative.
     */
    internal val `lambda$826240985`: @Composable () -> Unit =
        { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Geri") }

    internal val `lambda$-2076879763`: @Composable () -> Unit =
        { Icon(Icons.Default.Call, "Ara") }

    internal val `lambda$219550056`: @Composable () -> Unit =
        { Icon(Icons.Default.MoreVert, "Diğer") }

    internal val `lambda$-2092026256`: @Composable () -> Unit =
        { Text("Kişiyi düzenle") }

    internal val `lambda$-991960653`: @Composable () -> Unit =
        { Icon(Icons.Default.Edit, null) }

    internal val `lambda$-1417116825`: @Composable () -> Unit =
        { Text("Ekstre linkini yenile") }

    internal val `lambda$-816027158`: @Composable () -> Unit =
        { Icon(Icons.Default.LinkOff, null) }

    internal val `lambda$-167799701`: @Composable () -> Unit =
        { Icon(Icons.Default.Delete, null) }

    internal val `lambda$-768889368`: @Composable () -> Unit =
        { Text("Kişiyi sil") }

    /**
     * The RowScope receiver means this runs only where a row scope is supplied; the 18 dp icon and
     * 4 dp spacer sit before the label on one line.
     */
    internal val `lambda$-950084719`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Chat, null, modifier = Modifier.`size`(18.dp))
        Spacer(Modifier.width(4.dp))
        Text("Hatırlat")
    }

    internal val `lambda$1967929370`: @Composable RowScope.() -> Unit =
        { Text("SMS") }

    internal val `lambda$1282021932`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.PictureAsPdf, null, modifier = Modifier.`size`(18.dp))
        Spacer(Modifier.width(4.dp))
        Text("Ekstre")
    }

    /**
     * Runs as a lazy list item; its color is read from MaterialTheme when composed, so it follows
     * the active color scheme rather than a fixed color.
     */
    internal val `lambda$842836027`: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Henüz kayıt yok. Aşağıdaki düğmelerle yazın.",
            modifier = Modifier.padding(12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    /**
     * Tinted with Red, unlike the untinted label declared right after it.
     */
    internal val `lambda$622948428`: @Composable RowScope.() -> Unit =
        { Text("Sil", color = Red) }

    internal val `lambda$-1944873906`: @Composable RowScope.() -> Unit =
        { Text("Vazgeç") }

    internal val `lambda$-1905143272`: @Composable () -> Unit =
        { Text("Aldım") }

    internal val `lambda$1699392176`: @Composable () -> Unit =
        { Icon(Icons.Default.Event, null, modifier = Modifier.`size`(18.dp)) }

    internal val `lambda$-677707621`: @Composable () -> Unit =
        { Text("Taksit") }

    /**
     * Renders the same icon as the value above but is a separate instance, so editing one leaves
     * the other unchanged.
     */
    internal val `lambda$1895707623`: @Composable () -> Unit =
        { Icon(Icons.Default.Event, null, modifier = Modifier.`size`(18.dp)) }

    internal val `lambda$-1645195850`: @Composable RowScope.() -> Unit =
        { Text("Hepsini sil", color = Red) }

    internal val `lambda$-1801176392`: @Composable RowScope.() -> Unit =
        { Text("Vazgeç") }

    /**
     * Unlike the other 18 dp icons here, this one carries a content description, so accessibility
     * services announce it.
     */
    internal val `lambda$784165113`: @Composable () -> Unit =
        { Icon(Icons.Default.Close, "Vadeyi kaldır", modifier = Modifier.`size`(18.dp)) }

    internal val `lambda$288798653`: @Composable () -> Unit =
        { Text("Taksit planı silinsin mi?") }

    internal val `lambda$-231593687`: @Composable RowScope.() -> Unit =
        { Text("Planı sil", color = Red) }

    internal val `lambda$1934637143`: @Composable RowScope.() -> Unit =
        { Text("Vazgeç") }

    /**
     * The bold weight sets this label apart from the other row labels, which use the default
     * weight.
     */
    internal val `lambda$783752497`: @Composable RowScope.() -> Unit = {
        Text("Kaydet", fontWeight = FontWeight.Bold)
    }

    internal val `lambda$-507673863`: @Composable RowScope.() -> Unit =
        { Text("Tamam") }

    /**
     * Labels that appear more than once are each declared as their own value, so every place that
     * uses one keeps its own lambda.
     */
    internal val `lambda$-384392197`: @Composable RowScope.() -> Unit =
        { Text("Vazgeç") }
}

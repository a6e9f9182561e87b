/*
 * A callback that starts editing one entry by putting its type and the entry into shared state.
 */
package com.cybetra.defter.ui

import androidx.compose.runtime.MutableState
import com.cybetra.defter.data.CashE

internal class CashScreenEditAction(
    private val k: CashE,
    private val editing: MutableState<Pair<String, CashE>?>
) : () -> Unit {
    override fun invoke() {
        editing.value = k.type to k
    }
}

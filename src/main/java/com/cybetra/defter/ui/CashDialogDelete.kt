/*
 * Deletes one cash entry through the repository by its id, then closes.
 */
package com.cybetra.defter.ui

import android.content.Context
import com.cybetra.defter.data.CashE

internal suspend fun cashDialogDelete(context: Context, item: CashE, onClose: () -> Unit) {
    context.repo.deleteCash(item.id)
    onClose()
}

package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cybetra.defter.data.EntryE
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the dialog's state so its save button can run as a composable body that takes no
 * arguments.
 */
internal class EntryDialogConfirmButton(
    private val scope: CoroutineScope,
    private val context: Context,
    private val partyId: String,
    private val kurus: Long?,
    private val n: Int?,
    private val entry: EntryE?,
    private val onClose: () -> Unit,
    private val dueError: Boolean,
    private val splitInvalid: Boolean,
    private val planState: MutableState<Boolean>,
    private val firstDueState: MutableState<LocalDate>,
    private val noteState: MutableState<String>,
    private val dateState: MutableState<LocalDate>,
    private val curState: MutableState<String>,
    private val tState: MutableState<String>,
    private val dueState: MutableState<LocalDate?>,
) {
    /**
     * Passes every captured value through unchanged.
     */
    @Composable
    operator fun invoke() = EntryDialogSubmitButton(scope, context, partyId, kurus, n, entry, onClose, dueError, splitInvalid, planState, firstDueState, noteState, dateState, curState, tState, dueState)
}

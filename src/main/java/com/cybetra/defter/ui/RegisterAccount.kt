/*
 * Sends a signup request built from the form state through the repository, then stores the
 * returned id, message and any code in the caller's state.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.alnolia.shared.defter.DRegister

/** Registers a business and its first owner. */
suspend fun registerAccount(
    context: Context,
    personal: MutableState<Boolean>,
    business: MutableState<String>,
    owner: MutableState<String>,
    email: MutableState<String>,
    phone: MutableState<String>,
    password: MutableState<String>,
    accept: MutableState<Boolean>,
    signupId: MutableState<String?>,
    info: MutableState<String?>,
    code: MutableState<String>,
) {
    // A personal account sends an empty business name, and the single accept flag fills both
    // consent fields.
    val started = context.repo.register(
        DRegister(
            businessName = if (personal.value) "" else business.value,
            ownerName = owner.value, email = email.value, phone = phone.value,
            password = password.value, acceptTerms = accept.value, acceptKvkk = accept.value,
            personal = personal.value,
        ),
    )
    signupId.value = started.id
    info.value = started.message
    // code stays unchanged when no devCode comes back.
    started.devCode?.let { code.value = it }
}

/*
 * Sends the same signup request again, replacing the signup id, message and code with those from
 * the new response.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.alnolia.shared.defter.DRegister

/** Re-sends the verification code by registering again. */
suspend fun resendCode(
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
    val started = context.repo.register(
        DRegister(
            businessName = if (personal.value) "" else business.value,
            ownerName = owner.value, email = email.value, phone = phone.value,
            password = password.value, acceptTerms = accept.value, acceptKvkk = accept.value,
            personal = personal.value,
        ),
    )
    signupId.value = started.id
    // Unlike registration, the message is prefixed with a notice that a new code was sent.
    info.value = "Yeni kod gönderildi. " + started.message
    // Unlike registration, a missing devCode clears the code field instead of keeping the old one.
    code.value = started.devCode.orEmpty()
}

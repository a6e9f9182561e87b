package com.cybetra.defter.data

import com.alnolia.shared.defter.DBusiness
import com.alnolia.shared.defter.DUser

/** Aktif oturum bilgisini taşır (token çözülmüş, işyeri/kullanıcı JSON'dan kurulmuş). */
data class SessionData(
    val token: String,
    val business: DBusiness,
    val user: DUser,
    val lastSync: Long,
    val cursor: Long,
)

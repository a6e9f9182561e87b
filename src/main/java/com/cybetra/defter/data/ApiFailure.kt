package com.cybetra.defter.data

/** sunucuya ulaşılamadığında ya da yetki hatasında fırlatılır */
class ApiFailure(message: String, val unauthorized: Boolean = false, val offline: Boolean = false) :
    Exception(message)

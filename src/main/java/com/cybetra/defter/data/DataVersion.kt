package com.cybetra.defter.data

/** Current data version. */
const val DATA_VERSION = 2

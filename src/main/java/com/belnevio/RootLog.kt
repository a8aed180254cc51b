package com.belnevio

/** Root detection result; rootStatus is the server's root status code. */
data class RootLog(val rootStatus: String?, val rawResponse: String? = null)

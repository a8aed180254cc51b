/*
 * Version details of one runtime module, and a service that may report none.
 */
package com.belnevio

data class InMobileVersionInfo(
    val moduleId: String,
    val versionNum: String,
    val versionDescription: String,
    val properties: Map<String, String>
)

interface InMobileVersionInfoService {
    fun getRuntimeVersionInfo(): InMobileVersionInfo?
}

/*
 * Gson-mapped registration reply; getVersions turns its signature lists into a type-to-version
 * map.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

data class RegistrationResponse(
    @SerializedName("signature_lists")
    var signatureList: List<SignatureList>,

    @SerializedName("mobile_risk_model_response")
    var mlResponse: MobileRiskModelResponse?,
) {

    fun getVersions(): Map<String, String> {
        val versions = mutableMapOf<String, String>()
        for (item in this.signatureList) {
            // Any "malwareV2" within a type becomes "malware", and when keys repeat, the last
            // item's version wins.
            versions[item.data.type.replace("malwareV2", "malware")] = item.data.version
        }
        return versions
    }
}

package com.belnevio.sse.models.appobjects

import com.google.gson.annotations.SerializedName
import com.belnevio.MLScoringLog
import com.belnevio.sse.models.IApplicationObject

/**
 * Representation of an Application Object for aggregated logs.
 * @property type This field is required. It is the data category, "aggregate_log" by default.
 * @property data This field is required. It is the collected log data.
 * @property transactionId This field is optional. It is a transaction ID to track the transaction.
 * @property checkedAt This field is optional. It is the time of the check.
 * @property sdkVersion This field is required. It represents the version of SDK for mobile.
 * @property iaId3 This field is optional.
 * @property logCollectionTime This field is required. It represents the number of seconds it took to collect the logs.
 * @property mobileRiskResults This field is optional. Results from the Mobile Risk Scoring Model. Defaults null.
 */
data class LogsApplicationObject(
    override var type: String = "aggregate_log",
    val data: Map<String, List<*>>,
    @SerializedName("transaction_id")
    val transactionId: String? = null,
    @SerializedName("checked_at")
    val checkedAt: String? = null,
    @SerializedName("sdk_version")
    val sdkVersion: String,
    @SerializedName("ia_id_3")
    val iaId3: String? = null,
    @SerializedName("log_collection_time_seconds")
    val logCollectionTime: Float,
    @SerializedName("mobile_risk_model_result")
    var mobileRiskResults: MLScoringLog? = null
) : IApplicationObject

package com.belnevio

/** Result of the local risk model for one event. */
data class MLScoringLog(val eventType: String? = null, val score: Double? = null)

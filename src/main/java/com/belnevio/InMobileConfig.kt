/*
 * Holds an account ID, server keys and optional app, advertising, URL and update-interval settings
 * as serializable data.
 */
package com.belnevio

import kotlinx.serialization.Serializable

/**
 * Only accountID and serverKeys are required when decoding; omitted fields default to null.
 */
@Serializable
data class InMobileConfig(
  val accountID: String,
  val serverKeys: InMobileServerKeys,
  val appID: String? = null,
  val advertisingID: String? = null,
  val registerURL: String? = null,
  val logURL: String? = null,
  val sigListUpdateInterval: Int? = null
)

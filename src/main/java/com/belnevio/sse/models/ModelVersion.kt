/*
 * Pairs a model id with two nullable version strings, version and remoteVersion.
 */
package com.belnevio.sse.models

data class ModelVersion(
    val id: Int,
    val version: String?,
    val remoteVersion: String?
)

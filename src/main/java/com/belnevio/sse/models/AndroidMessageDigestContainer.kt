/*
 * Wraps a list of per-package digest records, empty by default.
 */
package com.belnevio.sse.models

data class AndroidMessageDigestContainer(
    val packages: List<AndroidMessageDigest> = emptyList(),
)

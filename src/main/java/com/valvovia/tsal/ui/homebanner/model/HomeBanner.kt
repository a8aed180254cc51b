/*
 * Holds one banner's image, link, alt text, validity window and redirection flag.
 */
package com.valvovia.tsal.ui.homebanner.model

data class HomeBanner(
    val bannerImage: String?,
    val linkTitle: String?,
    val linkPath: String?,
    val validFrom: Any?,
    val validTo: Any?,
    val imageAltTag: String?,
    val redirectionFlag: Boolean
)

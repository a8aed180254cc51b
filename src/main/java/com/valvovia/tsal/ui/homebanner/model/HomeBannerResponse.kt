/*
 * Wraps the list of active banners, and that list may be null.
 */
package com.valvovia.tsal.ui.homebanner.model

data class HomeBannerResponse(
    val activeItemsList: List<HomeBanner>?
)

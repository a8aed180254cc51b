/*
 * Holds a single gif string for a gif banner list entry.
 */
package com.valvovia.tsal.ui.homebanner.viewstate

class GifBannerViewState(val gif: String)

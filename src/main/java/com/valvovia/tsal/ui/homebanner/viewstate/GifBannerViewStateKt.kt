/*
 * Pairs a gif banner view state with its layout as a recycler item.
 */
@file:JvmName("GifBannerViewStateKt")

package com.valvovia.tsal.ui.homebanner.viewstate

import app.recycler.RecyclerItem
import com.valvovia.tsal.R

fun GifBannerViewState.toRecyclerItem() =
  RecyclerItem(this, R.layout.layout_gif_banner_view_state, 5)

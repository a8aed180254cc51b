/*
 * Pairs a video banner view state with its layout as a recycler item.
 */
@file:JvmName("VideoBannerViewStateKt")

package com.valvovia.tsal.ui.homebanner.viewstate

import app.recycler.RecyclerItem
import com.valvovia.tsal.R

fun VideoBannerViewState.toRecyclerItem() =
  RecyclerItem(this, R.layout.layout_video_banner_view_state, 5)

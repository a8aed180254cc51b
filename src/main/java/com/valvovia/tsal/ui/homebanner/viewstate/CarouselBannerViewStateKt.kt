/*
 * Pairs a carousel banner view state with its layout as a recycler item.
 */
@file:JvmName("CarouselBannerViewStateKt")

package com.valvovia.tsal.ui.homebanner.viewstate

import app.recycler.RecyclerItem
import com.valvovia.tsal.R

fun CarouselBannerViewState.toRecyclerItem() =
  RecyclerItem(this, R.layout.layout_home_banner_carousel_view_state, 5)

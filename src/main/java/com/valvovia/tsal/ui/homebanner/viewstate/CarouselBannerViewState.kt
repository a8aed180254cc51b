/*
 * Holds a carousel banner's image URL and a click listener that reports the banner's link and
 * redirection flag.
 */
package com.valvovia.tsal.ui.homebanner.viewstate

import android.view.View
import com.valvovia.tsal.ui.homebanner.model.HomeBanner

class CarouselBannerViewState(
  banner: HomeBanner,
  clickListener: (Event) -> Unit
) {
  val imagePath = banner.bannerImage?.let { "https://www.host.example$it" }

  private val redirectLink = banner.linkPath
  val clickListener = View.OnClickListener {
    // Clicks on banners without a link send no event.
    redirectLink?.let {
      clickListener(Event.OnClick(it, banner.redirectionFlag))
    }
  }

  sealed class Event {
    class OnClick(val redirectLink: String, val redirectionFlag: Boolean) : Event()
  }
}

/*
 * Loads home banners once when the view model is created and publishes them as recycler items for
 * data binding. On a successful response, each active banner becomes a carousel view state whose
 * click is relayed as a redirect event with that banner's link and flag, and a loaded event
 * follows setting the list. An unsuccessful response sends an error event with the error body
 * text, or an empty string when there is none.
 */
package com.valvovia.tsal.ui.homebanner

import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import app.homebanner.HomeBannerRepository
import app.recycler.RecyclerItem
import com.valvovia.tsal.ui.base.BaseViewModel
import com.valvovia.tsal.ui.homebanner.model.HomeBanner
import com.valvovia.tsal.ui.homebanner.viewstate.CarouselBannerViewState
import com.valvovia.tsal.ui.homebanner.viewstate.toRecyclerItem
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class HomeBannerViewModel : BaseViewModel<HomeBannerViewModel.Event?>() {

    private val useCase: HomeBannerRepository = HomeBannerRepository()
    /**
     * Starts as an empty list so bindings have a value before the load completes, and is replaced
     * as a whole rather than mutated.
     */
    val items = ObservableField<List<RecyclerItem>>(arrayListOf())


    sealed class Event {
        object SuccessBannerDataLoaded : Event()
        class OnError(val e: String) : Event()
        class RedirectLink(val link: String, val redirectionFlag: Boolean): Event()
    }

    // Failures while loading banners are ignored.
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
    }

    init {
        loadHomeBannerData()
    }

    private fun loadHomeBannerData() {
        viewModelScope.launch(exceptionHandler) {
            val response = useCase.fetchHomeBanner()
            if (response.isSuccessful) {
                // A null body or a null list leaves items unchanged and sends no event.
                response.body()?.activeItemsList?.let {
                    createHomeBannerItems(it)
                }

            } else
                sendEvent(Event.OnError(response.errorBody()?.string() ?: ""))
        }
    }


    private fun createHomeBannerItems(list: List<HomeBanner>) {
        items.set(
            list.map {
                CarouselBannerViewState(it) { viewEvent ->
                    when (viewEvent) {
                        is CarouselBannerViewState.Event.OnClick -> {
                            sendEvent(
                                Event.RedirectLink(
                                    viewEvent.redirectLink,
                                    viewEvent.redirectionFlag
                                )
                            )
                        }
                    }
                }.toRecyclerItem()
            }.toMutableList()
        )
        sendEvent(Event.SuccessBannerDataLoaded)
    }

}

/*
 * Shows a paged banner carousel bound to HomeBannerViewModel, with one non-clickable tab per item
 * tracking the current page. Once the view exists, events from the view model's emitter are
 * collected: a loaded-data event starts auto-advance, and a redirect event opens a link. A
 * property callback rebuilds the tabs whenever the view model's items change. A page callback
 * pauses auto-advance while paging is in motion and restarts it when paging settles. onDestroyView
 * disposes the timer and detaches the items callback, since both reach into the binding.
 */
package com.valvovia.tsal.ui.homebanner

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.Observable
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.binding.HomeBannerBaseBinding
import app.intent.IntentHandler
import com.valvovia.tsal.activitymaster.WebviewActivity
import com.valvovia.tsal.kotlin.extensions.intOrZero
import com.valvovia.tsal.ui.base.BaseFragment
import com.valvovia.tsal.utils.AnalyticsConstants
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class HomeBannerFragment : BaseFragment() {
    private val viewModel: HomeBannerViewModel by viewModels()
    private lateinit var binding: HomeBannerBaseBinding
    /**
     * Starts out already disposed, so the isDisposed checks work before any timer exists; each
     * startEndlessScroll replaces it.
     */
    private var endlessScrollDisposable: Disposable = Disposable.disposed()
    /**
     * Kept so onDestroyView can detach it, because the callback captures binding while the
     * observable belongs to the view model.
     */
    private var itemsCallback: Observable.OnPropertyChangedCallback? = null

    private fun collectEvents() {
        // This scope follows the view, so collection stops when the view is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.emitter.collect {
                handleEvents(it)
            }

        }
    }

    private fun handleEvents(event: HomeBannerViewModel.Event) {
        when (event) {
            is HomeBannerViewModel.Event.RedirectLink -> {
                // When redirectionFlag is true the link goes to IntentHandler; otherwise it opens
                // in WebviewActivity, with the URL passed under AnalyticsConstants.URL_KEY.
                if (event.redirectionFlag) IntentHandler.openLink(
                    requireContext(),
                    event.link
                )
                else {
                    val intent = Intent(activity, WebviewActivity::class.java)
                    intent.putExtra(AnalyticsConstants.URL_KEY, event.link)
                    startActivity(intent)
                }

            }
            is HomeBannerViewModel.Event.SuccessBannerDataLoaded -> {
                startEndlessScroll()
            }
            is HomeBannerViewModel.Event.OnError -> {}
        }
    }

    private fun setupHomeBannerViewPager() {
        itemsCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Tabs are cleared first so repeated changes don't stack duplicates; a null list
                // leaves no tabs.
                binding.tabLayout.removeAllTabs()
                viewModel.items.get()?.map {
                    val tab = binding.tabLayout.newTab()
                    // The tabs only mirror the pager position, so tapping them is disabled.
                    tab.view.isClickable = false
                    binding.tabLayout.addTab(tab)
                }
            }
        }.also { viewModel.items.addOnPropertyChangedCallback(it) }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Smooth scrolls made by the timer also pass through settling, so each
                // auto-advance cancels the interval and restarts it from a full 5 s once idle.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    startEndlessScroll()
                } else {
                    if (!endlessScrollDisposable.isDisposed)
                        endlessScrollDisposable.dispose()
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The position modulo the item count picks the tab: for example, position 5 with 3
                // items selects tab 2.
                binding.tabLayout.getTabAt(position % viewModel.items.get()?.size.intOrZero())?.select()
            }
        })
    }

    // Moves to the next banner every 5 seconds, wrapping back to the first one
    private fun startEndlessScroll() {
        // Disposing first keeps only one interval running, since both the loaded event and every
        // idle state call this.
        if (!endlessScrollDisposable.isDisposed) endlessScrollDisposable.dispose()
        // The interval ticks on an io scheduler but delivers on the main thread, where the
        // ViewPager may be touched.
        endlessScrollDisposable = io.reactivex.rxjava3.core.Observable.interval(5L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                binding.viewPager.apply {
                    val currentItem = currentItem
                    // For example, with 4 items, page 2 moves to 3 and page 3 moves to 0.
                    val nextItem =
                        if (currentItem < adapter?.itemCount.intOrZero() - 1) currentItem + 1
                        else 0
                    setCurrentItem(nextItem, true)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HomeBannerBaseBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        // This reads the whole display height from the system resources, not this window's size.
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        // Banner card takes a quarter of the screen height
        val cardViewHeight =(screenHeight/100)*25
        // Integer division drops the remainder first: a 2340 px screen gives 23 * 25 = 575 px, not
        // 585.
        binding.cardView.layoutParams.height = cardViewHeight
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer writes to binding.viewPager, so it has to stop together with the view.
        if (!endlessScrollDisposable.isDisposed) endlessScrollDisposable.dispose()
        // Detaching and clearing the callback lets the next view creation register a fresh one
        // against the new binding.
        itemsCallback?.let { viewModel.items.removeOnPropertyChangedCallback(it) }
        itemsCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These calls must run after onCreateView has set binding, because both handlers read it.
        collectEvents()
        setupHomeBannerViewPager()
    }

}

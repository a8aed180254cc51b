/*
 * Holds state for the fare list screen: fares as LiveData, the search text and an enabled flag as
 * binding observables, and an empty-state flag computed from the query. A callback on searchQuery
 * calls notifyChange on that flag, so bound views re-read its computed value whenever the query
 * changes.
 */
package com.valvovia.tsal.activitymbe.farelist

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.recycler.RecyclerItem

class FareListItemsViewModel : ViewModel() {

    val fares = MutableLiveData<List<RecyclerItem>>()
    val searchQuery = ObservableField<String>("")
    val enabled = ObservableBoolean()
    val emptyStateVisible = object : ObservableBoolean(true) {
        // The result is true only when the query is non-blank and the stored flag is true; with
        // the query "" it is false whatever value was set.
        override fun get(): Boolean {
            val query = searchQuery.get()
            return !query.isNullOrBlank() && super.get()
        }
    }

    init {
        searchQuery.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                emptyStateVisible.notifyChange()
            }
        })
    }

    /**
     * The listener only passes scroll events on to the base class.
     */
    private var scrollListener: RecyclerView.OnScrollListener = ScrollListener()

    class ScrollListener: RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }
}

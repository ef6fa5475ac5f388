/*
 * Base presenter that runs subclass loads and sends the results to the attached fragment through
 * DataCallback. The parameterless loadMore starts loadData and replaces items, while refresh calls
 * the abstract loadMore and appends to that same list. isFetching and isLoadingMore limit each
 * kind of request to one at a time, and refresh is also blocked while a fetch runs. detach clears
 * both flags and the view, so results of requests still running are not delivered.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.EmptyException
import kotlin.math.ceil
import sticker.list.DataCallback
import sticker.list.AbsFragmentPresenter
import sticker.list.ListStateCallback

abstract class ListFragmentPresenter<T> : AbsFragmentPresenter(), ListStateCallback {
    @JvmField
    var view: DataCallback<T>? = null
    var isFetching: Boolean = false
    var isLoadingMore: Boolean = false

    @JvmField
    var items: MutableList<T> = mutableListOf()

    override fun attach(fragment: AbsFragment?) {
        // A fragment that is not a DataCallback (or none: AbsFragment.onDestroyView attaches null)
        // leaves view null, and all results are dropped.
        val view = fragment as? DataCallback<T>
        this.view = view
        this.fragment = fragment
    }

    override fun detach() {
        this.fragment = null
        this.view = null
        release()
        isFetching = false
        isLoadingMore = false
    }

    override fun loadMore() {
        // A call during a fetch only asks the view to show loading again.
        if (this.isFetching) {
            val view = this.view
            view?.onFinish()
            return
        }
        this.isFetching = true
        val view = this.view
        view?.onFinish()
        this.loadData(
            { data: List<T> ->
                this.isFetching = false
                // A copy is stored so that refresh can append without changing the list the loader
                // returned.
                this.items = data.toMutableList()
                if (data.isEmpty()) {
                    val view = this.view
                    // An empty result is reported as EmptyException, so the view shows its empty
                    // state instead of an empty list.
                    view?.onError(EmptyException())
                } else {
                    val view = this.view
                    view?.onDataLoaded(this.items)
                }

                val view1 = this.view
                view1?.onMoreState(true)
            },
            { th: Throwable ->
                this.isFetching = false
                val view = this.view
                view?.onError(th)

                val view1 = this.view
                view1?.onMoreState(true)
            })
    }

    override fun refresh() {
        if (this.isLoadingMore || this.isFetching) {
            return
        }
        this.isLoadingMore = true
        val target = this.items
        this.loadMore(
            { data: List<T> ->
                this.isLoadingMore = false
                // If a loadMore replaced items while this request ran, the page belongs to the old
                // list and is dropped.
                if (this.items !== target) return@loadMore
                this.items.addAll(data)
                val view = this.view
                view?.onDataLoaded(this.items)

                val view1 = this.view
                view1?.onMoreState(false)
            },
            { throwable: Throwable ->
                this.isLoadingMore = false
                val view = this.view
                view?.onMoreState(false)
            }
        )
    }

    override fun onHide() {
        // Hiding the screen starts a fresh load unless a fetch is already running.
        loadMore()
    }

    fun getItem(position: Int): T {
        // Throws IndexOutOfBoundsException for a position outside items.
        return items[position]
    }

    abstract fun loadData(onSuccess: (List<@JvmSuppressWildcards T>) -> Unit, onFailed: (Throwable) -> Unit)

    abstract fun loadMore(onSuccess: (List<@JvmSuppressWildcards T>) -> Unit, onFailed: (Throwable) -> Unit)

    // Next page number, with 12 items per page
    fun getPageCount(): Int {
        // For example, 25 items give ceil(25 / 12) = 3, plus 1 is 4, and an empty list gives 1.
        return ceil((items.size * 1.0f) / 12.0f).toInt() + 1
    }
}

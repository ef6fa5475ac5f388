/*
 * Base list screen that finds a RecyclerView, a SmartRefreshLayout and a StateLayout in its layout
 * and receives results through DataCallback. initViews installs an inner adapter that reads the
 * items field, so each onDataLoaded swaps items and redraws the whole list. onError picks an error
 * or empty view from the Throwable's type, and onFinish shows loading only while no items are
 * held. updateRefreshState has to run again from onPresenterAttached, because it enables pull and
 * load more from the presenter's state, and no presenter is set when initViews runs.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment

import android.text.Html
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.eltator.refreshlayout.state.StateLayout
import app.draft.popup.LoginPopup
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.EmptyException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.TokenException
import app.sticker.ui.prompt.ImageBannerHolder
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.stateview.ListEmptyView
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.stateview.ListErrorView
import app.sticker.ui.prompt.LoginPromptHolder
import com.eltator.vanilla.R
import sticker.list.DataCallback
import sticker.list.FragmentLoadMoreListener
import sticker.list.FragmentRefreshListener
import sticker.list.HolderClickListener
import sticker.list.ListFragmentClickListener
import sticker.list.AbsFragmentPresenter
import sticker.list.ListStateCallback

/**
 * Subclasses supply the layout manager and the view holders, and may override the decoration, the
 * binding and the single view type.
 */
abstract class ListFragment<T> : AbsFragment(), DataCallback<T> {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    @JvmField
    var stateLayout: StateLayout? = null
    @JvmField
    var refreshLayout: SmartRefreshLayout? = null
    @JvmField
    var recyclerView: RecyclerView? = null
    @JvmField
    var presenter2: ListStateCallback? = null
    /**
     * Starts empty so the adapter reports zero rows before any data arrives, and onDataLoaded
     * replaces the list rather than changing it.
     */
    @JvmField
    var items: List<T> = emptyList<T>()

    override fun initViews(view: View) {
        // Any of the three views may be missing from the layout, and each later use goes through a
        // null check.
        val recyclerView1 = view.findViewById<RecyclerView?>(R.id.recycler_view)
        this.recyclerView = recyclerView1
        refreshLayout = view.findViewById<SmartRefreshLayout?>(R.id.refresh_layout)
        stateLayout = view.findViewById<StateLayout?>(R.id.state_layout)

        if (recyclerView1 != null) {
            recyclerView1.layoutManager = createLayoutManager()
            val itemDecoration = createItemDecoration()
            if (itemDecoration != null) {
                recyclerView1.addItemDecoration(itemDecoration)
            }
            // With no item animator, notifyItemChanged redraws a row without the default change
            // animation.
            recyclerView1.setItemAnimator(null as RecyclerView.ItemAnimator?)
            recyclerView1.adapter = ListAdapter()
        }

        // Only the loading view is fixed here, while the error and empty views are set for each
        // failure in onError.
        stateLayout?.setLoadingView(ImageBannerHolder())

        // At this point presenter2 is still null, so both pull and load more are turned off until
        // onPresenterAttached calls this again.
        updateRefreshState()

        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    open fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * The default binding only sets a HolderClickListener on the row view, so an override that
     * fills in the row keeps that listener only by calling super.
     */
    open fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener(HolderClickListener(this, holder))
    }

    /**
     * The adapter ignores the position when asking for this, so every row gets the same view type.
     */
    open fun getItemViewType2(): Int {
        return 0
    }

    /**
     * Does nothing when the layout has no state view. For example, a TokenException with an empty
     * desc shows the login prompt with the default login text.
     */
    override fun onError(th: Throwable) {
        val stateLayout1 = stateLayout
        if (stateLayout1 == null) {
            return
        }

        // Each branch installs its view and yields the state name that is passed to setState at
        // the end.
        val state = when (th) {
            is TokenException -> {
                var desc = th.desc
                if (desc.isEmpty()) {
                    desc = getString(R.string.default_list_login_desc)
                }
                stateLayout1.setErrorView(
                    LoginPromptHolder(
                        requireActivity(),
                        desc,
                        R.drawable.bg_login_prompt
                    ) {
                        // activity may be null by the time the prompt is tapped, so the popup is
                        // shown only while the fragment is attached.
                        activity?.let { LoginPopup(it).showPopup() }
                    })
                "ERROR"
            }

            is EmptyException -> {
                var desc = th.desc
                if (desc.isEmpty()) {
                    desc = getString(R.string.default_list_empty_desc)
                }
                stateLayout1.setEmptyView(ListEmptyView(desc, R.drawable.no_text_history))
                "EMPTY"
            }

            else -> {
                // The error text is a string resource parsed as HTML, so it may carry markup.
                val htmlTxt = Html.fromHtml(getString(R.string.common_menu_error))
                stateLayout1.setErrorView(
                    ListErrorView(
                        htmlTxt,
                        R.drawable.no_network,
                        ListFragmentClickListener(this)
                    )
                )
                "ERROR"
            }
        }

        stateLayout1.setState(state)
    }

    override fun getLayoutId2(): Int {
        return R.layout.layer_clip_bg_list_fragment
    }

    override fun onDataLoaded(data: List<T>) {
        // No diff is made against the old list, so the whole adapter is notified.
        items = data
        stateLayout?.setState("CONTENT")
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * true ends the pull indicator and false ends the load more indicator, and the presenter sends
     * true after its loadMore and false after its refresh.
     */
    override fun onMoreState(hasMore: Boolean) {
        if (hasMore) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }

    /**
     * The item argument is not stored, so items must already hold the new value before the row is
     * redrawn.
     */
    override fun onItemChanged(position: Int, item: T) {
        recyclerView?.adapter?.notifyItemChanged(position)
    }

    override fun onFinish() {
        // Loading is shown only over an empty list, so a reload keeps existing rows visible.
        if (items.isEmpty()) {
            stateLayout?.setState("LOADING")
        }
    }

    override fun onPresenterAttached(presenter: AbsFragmentPresenter) {
        // A non-null presenter that does not implement ListStateCallback makes this cast throw
        // ClassCastException.
        this.presenter2 = presenter as ListStateCallback?
        updateRefreshState()
    }

    override fun onViewDestroyed() {
        presenter2 = null
    }

    fun onItemClicked(holder: RecyclerView.ViewHolder, position: Int) {
        // Passes both the holder's absolute adapter position and the bound position to
        // updateRange.
        presenter2?.updateRange(holder.getAbsoluteAdapterPosition(), position)
    }

    abstract fun createLayoutManager(): RecyclerView.LayoutManager?

    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * Load more is enabled only when isEmpty returns true, and pull only when hasMore returns
     * true. A null presenter turns both off and removes both listeners.
     */
    fun updateRefreshState() {
        val refreshLayout = this.refreshLayout
        if (refreshLayout == null) {
            return
        }
        if (presenter2?.isEmpty() == true) {
            refreshLayout.setOnLoadMoreListener(FragmentRefreshListener(this))
            refreshLayout.setEnableLoadMore(true)
        } else {
            refreshLayout.setOnLoadMoreListener(null as OnLoadMoreListener?)
            refreshLayout.setEnableLoadMore(false)
        }
        if (presenter2?.hasMore() == true) {
            refreshLayout.setOnRefreshListener(FragmentLoadMoreListener(this))
            refreshLayout.setEnableRefresh(true)
        } else {
            refreshLayout.setEnableRefresh(false)
            refreshLayout.setOnRefreshListener(null as OnRefreshListener?)
        }
    }

    /**
     * Holds no data of its own and reads the fragment's current items on each call, so a replaced
     * list shows after the next notify.
     */
    inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return getItemViewType2()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return this@ListFragment.createViewHolder(parent, viewType)
        }
    }
}

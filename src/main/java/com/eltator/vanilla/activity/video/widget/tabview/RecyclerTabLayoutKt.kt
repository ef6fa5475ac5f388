/*
 * A horizontal RecyclerView tab strip that mirrors a ViewPager's page titles and keeps the
 * highlighted tab in step with the current page. setupWithViewPager accepts only a
 * ViewPageStateAdapter or ViewPageAdapter, fills the tab adapter's mData from the page titles
 * through onNotifyData, subscribes to that adapter's data callbacks and adds a page-change
 * listener. Page changes run through onItemSelect, which scrolls the strip, notifies
 * OnTabSelectedListener instances and redraws the old and new tabs. Tab clicks only move the
 * ViewPager, so selection state changes only when the pager reports a page; onDismiss undoes these
 * registrations.
 */
package com.eltator.vanilla.activity.video.widget.tabview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.overlay.tab.KeyValue
import com.eltator.vanilla.R
import com.eltator.vanilla.widget.CenterLayoutManager

class RecyclerTabLayoutKt : RecyclerView,
    IRecyclerTabLayoutAdapter.OnItemClickListener,
    ViewPageStateAdapter.OnNotifyDataListener {
    /**
     * Holds the index selected before the latest page change, so selectPrePosition can return to
     * it.
     */
    private var mPreSelectPosition: Int = 0
    private var mSelectPosition: Int = 0
    private lateinit var mViewPager: ViewPager
    private var mViewPagerAdapter: PagerAdapter? = null
    /**
     * Filled from XML attributes by initAttrs; stays 0 when the view is built without attrs.
     * setRecyclerAdapter copies it into the adapter.
     */
    private var TAB_TEXT_SIZE: Int = 0
    private var TAB_TEXT_SELECT_STYLE: Int = 0
    private val mOnTabSelectedListener = ArrayList<OnTabSelectedListener>()
    private lateinit var mAdapter: IRecyclerTabLayoutAdapter<*>

    constructor(context: Context) : super(context) {
        init(context)
    }

    /**
     * initAttrs must run before init, so that the default adapter created in init picks up the
     * attribute text size and style.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs)
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs)
        init(context)
    }

    private fun onItemSelect(position: Int) {
        mPreSelectPosition = mSelectPosition
        mSelectPosition = position
        this.layoutManager!!.smoothScrollToPosition(this, State(), mSelectPosition)
        // callback listeners
        for (listener in mOnTabSelectedListener) {
            // A cached holder is used only if its layoutPosition still equals the index. For
            // example, a holder cached for index 3 but recycled to show index 7 is skipped, so
            // listeners never get a holder bound to another tab.
            mAdapter.getViewHolder(mSelectPosition)?.takeIf { it.layoutPosition == mSelectPosition }
                ?.let { listener.onTabSelected(it) }
            mAdapter.getViewHolder(mPreSelectPosition)?.takeIf { it.layoutPosition == mPreSelectPosition }
                ?.let { listener.onTabUnselected(it) }
        }
        setItemSelected(mSelectPosition = mSelectPosition, mPreSelectPosition = mPreSelectPosition)
    }

    private fun setItemSelected(mSelectPosition: Int, mPreSelectPosition: Int) {
        // The selected index must lie inside the current data. A stale previous index, for
        // example after the page count shrinks, is not redrawn.
        if (mSelectPosition < 0 || mSelectPosition >= mAdapter.mData.size) {
            // This throw comes after the scroll has started and the listeners have already been
            // called.
            throw IllegalArgumentException()
        }
        mAdapter.selectedPosition = mSelectPosition
        mAdapter.notifyItemChanged(mSelectPosition)
        if (mPreSelectPosition >= 0 && mPreSelectPosition < mAdapter.mData.size) {
            mAdapter.notifyItemChanged(mPreSelectPosition)
        }
    }

    fun getPositionHolder(position: Int): ViewHolder? {
        return mAdapter.mViewHolders[position]
    }

    /**
     * Reads the title key of the adapter's selected entry, so it throws if mData is empty.
     */
    fun getSelectTitle(): String {
        return mAdapter.mData[mAdapter.selectedPosition].key
    }

    fun onDismiss() {
        if (::mViewPager.isInitialized) {
            // Removes every page-change listener on the pager, not only the one added in
            // setupWithViewPager.
            mViewPager.clearOnPageChangeListeners()
        }
        if (mViewPagerAdapter != null) {
            if (mViewPagerAdapter is ViewPageStateAdapter) {
                (mViewPagerAdapter as ViewPageStateAdapter).listeners.remove(this)
            }
            if (mViewPagerAdapter is ViewPageAdapter) {
                (mViewPagerAdapter as ViewPageAdapter).listeners.remove(this)
            }
        }
        mOnTabSelectedListener.clear()
        mAdapter.mViewHolders.clear()
    }

    override fun onItemClick(position: Int) {
        if (position == mSelectPosition) {
            for (listener in mOnTabSelectedListener) {
                // A reselect needs a cached holder for the position, because the lookup result is
                // forced non-null.
                listener.onTabReselected(mAdapter.mViewHolders[position]!!)
            }
        } else {
            mViewPager.setCurrentItem(position, true)
        }
    }

    /**
     * Called on setup and whenever the pager adapter reports new data. It rebuilds the tab entries
     * from the page titles, pairing each title with mAdapter.getItem(i). A null title becomes the
     * text "null" through the string template.
     */
    override fun onNotifyData() {
        val adapter = mViewPager.adapter!!
        val list = ArrayList<String>()
        val size = adapter.count
        if (size > 0) {
            for (i in 0 until size) {
                list.add("${adapter.getPageTitle(i)}")
            }
        }
        // With zero pages the old tab entries are kept, not cleared.
        if (list.isNotEmpty()) {
            mAdapter.mData.clear()
            val indices = list.indices
            for (i in indices) {
                (mAdapter as IRecyclerTabLayoutAdapter<Any?>).mData.add(KeyValue(list[i], mAdapter.getItem(i)))
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    fun setRecyclerAdapter(ad: IRecyclerTabLayoutAdapter<*>) {
        mAdapter = ad
        this.mAdapter.textSize = TAB_TEXT_SIZE
        this.mAdapter.typefaceStyle = TAB_TEXT_SELECT_STYLE
        this.adapter = ad
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        mViewPager = viewPager
        mViewPagerAdapter = mViewPager.adapter
        // Only the two listener-capable adapter types are accepted, because the tabs need their
        // data-change callbacks.
        if (mViewPagerAdapter !is ViewPageStateAdapter && mViewPagerAdapter !is ViewPageAdapter) {
            throw IllegalArgumentException()
        }
        // The tabs are filled before the listeners are registered, so the first page-change
        // callback finds data in place.
        onNotifyData()
        if (mViewPagerAdapter is ViewPageStateAdapter) {
            (mViewPagerAdapter as ViewPageStateAdapter).listeners.add(this)
        }
        if (mViewPagerAdapter is ViewPageAdapter) {
            (mViewPagerAdapter as ViewPageAdapter).listeners.add(this)
        }

        val pageStateListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                onItemSelect(position)
            }
        }
        mViewPager.addOnPageChangeListener(pageStateListener)
    }

    private fun init(context: Context) {
        val layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        this.layoutManager = layoutManager
        val itemAnimator = itemAnimator as SimpleItemAnimator
        // Turning change animations off makes notifyItemChanged redraw a tab in place, without a
        // crossfade between its selected and unselected looks.
        itemAnimator.supportsChangeAnimations = false
        val adapter = DefaultRecyclerTabLayoutAdapter(this)
        setRecyclerAdapter(adapter)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.RecyclerTabLayout)
            // Attributes are read by raw index into the styleable array. When unset, the text size
            // falls back to 15 and the style to 0.
            TAB_TEXT_SIZE = array.getInteger(2, 15)
            TAB_TEXT_SELECT_STYLE = array.getInteger(0, 0)
            array.recycle()
        }
    }

    fun addOnTabSelectedListener(listener: OnTabSelectedListener) {
        mOnTabSelectedListener.add(listener)
    }

    fun removeOnTabSelectedListener(listener: OnTabSelectedListener) {
        mOnTabSelectedListener.remove(listener)
    }

    fun selectPosition(position: Int, smoothScroll: Boolean) {
        // Selection goes through the pager. mViewPager is lateinit, so this throws if
        // setupWithViewPager has not run.
        mViewPager.setCurrentItem(position, smoothScroll)
    }

    fun selectPrePosition() {
        mViewPager.setCurrentItem(mPreSelectPosition, true)
    }

    /**
     * Each callback receives the tab's ViewHolder rather than an index, so a listener can restyle
     * the tab directly.
     */
    interface OnTabSelectedListener {
        fun onTabSelected(holder: ViewHolder)
        fun onTabUnselected(holder: ViewHolder)
        fun onTabReselected(holder: ViewHolder)
    }
}

/*
 * Pairs a ViewPager2 with a MagicIndicator tab strip, both inflated from one layout, and keeps the
 * two in step. The tab adapter and the pager adapter both read the current TabPagerAdapter through
 * adapterProvider. Assigning adapter therefore shows nothing until refreshAll, refreshPager or
 * refreshTab is called. Page changes flow from the pager's callback into the tab strip,
 * onTabSelected and LayerTags.SECOND_LEVEL, while tab clicks go through TabClickListener.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.tabpager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import caption.style.layer.LayerTags
import app.sticker.ui.tabs.TabClickListener
import app.sticker.ui.tabs.TabPagerAdapter

import com.eltator.vanilla.R

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class TabPagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    @JvmField
    val viewPager: ViewPager2
    private val viewTab: MagicIndicator
    private var pagerAdapter: PagerAdapter? = null
    /**
     * Reads the adapter property at call time, so the inner adapters see whatever adapter was
     * assigned last, not the value present at construction.
     */
    private val adapterProvider: () -> TabPagerAdapter? = { adapter }
    private val tabAdapter: TabAdapter

    var adapter: TabPagerAdapter? = null

    var onTabSelected: (Int) -> Unit = {}
    var onTabReselected: (Int) -> Unit = {}
    var smoothScroll = false

    init {
        inflate(context, R.layout.layout_tab_pager_view, this)
        viewPager = findViewById(R.id.view_pager)!!
        viewTab = findViewById(R.id.view_tab)!!

        //init tab
        tabAdapter = TabAdapter(adapterProvider)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = tabAdapter
        commonNavigator.isAdjustMode = false
        commonNavigator.isReselectWhenLayout = true

        viewTab.navigator = commonNavigator
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewTab.onPageSelected(position)
                onTabSelected(position)

                // Records the title of the shown page as a global tag; it is null when no adapter
                // is set.
                LayerTags.SECOND_LEVEL = adapter?.getPageTitle(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                viewTab.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                viewTab.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        })

        // pagerAdapter is still null here, so no pages show until refreshPager or refreshAll
        // builds one.
        viewPager.adapter = pagerAdapter
    }

    fun hideTabs(){
        viewTab.visibility = View.GONE
    }

    inner class TabAdapter(val provider: () -> TabPagerAdapter?) : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return provider()?.count ?: 0
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
            return provider()?.run {
                // Each title view gets a click listener bound to its index; if createTabView
                // returns null, that slot has no view.
                createTabView(index)?.apply { setOnClickListener(TabClickListener(this@TabPagerView, index)) }
            }
        }

        /**
         * Returning null means no indicator is drawn under the titles.
         */
        override fun getIndicator(context: Context?): IPagerIndicator? {
            return null
        }
    }

    /**
     * check current tab postion
     */
    private fun checkPosition(position: Int): Boolean {
        // Example: with 3 pages, positions 0 to 2 pass and 3 or -1 fail; with no adapter, every
        // position fails.
        val adapter = adapter ?: return false
        val count = adapter.count
        if (position < 0 || position >= count) {
            return false
        }
        return true
    }

    /**
     * reset current tab
     */
    private fun resetCurrentTab() {
        if (checkPosition(viewPager.currentItem)) {
            viewTab.onPageSelected(viewPager.currentItem)
        }
    }
    fun changeAdjustMode() {
        (viewTab.navigator as CommonNavigator).isAdjustMode = true
        // The strip is rebuilt so the new mode takes effect.
        refreshAll()
    }
    fun currentItem() = viewPager.currentItem

    fun refreshAll() {
        // The pager is replaced first, so resetCurrentTab then highlights the current item of the
        // new pager.
        refreshPager()
        refreshTab()
    }

    fun refreshPager() {
        // A new adapter is built on every call, and the view's context must be a FragmentActivity
        // or the cast throws.
        pagerAdapter = PagerAdapter(context as FragmentActivity, adapterProvider)
        viewPager.adapter = pagerAdapter
    }

    fun refreshPager(position :Int){
        // Does nothing until refreshPager has created an adapter.
        pagerAdapter?.notifyItemChanged(position)
    }

    fun refreshTab() {
        tabAdapter.notifyDataSetChanged()
        resetCurrentTab()
    }

    fun registerOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) {
        viewPager.registerOnPageChangeCallback(callback)
    }

    fun release() {
        viewPager.adapter = null
    }

    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        val adapter = adapter ?: return
        val count = adapter.count
        // A request that is out of range, or that comes before an adapter is set, is ignored and
        // never reaches ViewPager2.
        if (item < 0 || item >= count) {
            return
        }
        viewPager.setCurrentItem(item, smoothScroll)
    }

}

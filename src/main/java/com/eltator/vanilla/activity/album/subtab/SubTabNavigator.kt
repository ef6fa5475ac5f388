/*
 * Builds a tab-title navigator for a MagicIndicator and links it to a ViewPager. The constructor
 * installs a TitleNavigatorAdapter. attachViewPager relays the pager's scroll events to the
 * indicator, gives the pager to that adapter, observes the pager adapter's data set, and finally
 * sets this navigator on the indicator.
 */
package com.eltator.vanilla.activity.album.subtab

import android.content.Context
import androidx.viewpager.widget.ViewPager
import app.album.subtab.AdapterDataObserver
import app.album.subtab.TitleNavigatorAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class SubTabNavigator(context: Context) : CommonNavigator(context) {

    init {
        adapter = TitleNavigatorAdapter()
    }

    fun attachViewPager(viewPager: ViewPager, indicator: MagicIndicator) {
        // Forward the pager's scroll events to the indicator
        viewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
                indicator.onPageScrolled(i, v, i1)
            }

            override fun onPageSelected(i: Int) {
                indicator.onPageSelected(i)
            }

            override fun onPageScrollStateChanged(i: Int) {
                indicator.onPageScrollStateChanged(i)
            }
        })
        (adapter as TitleNavigatorAdapter).viewPager = viewPager
        // The pager needs an adapter before this call, since a null one throws here.
        viewPager.adapter!!.registerDataSetObserver(AdapterDataObserver(adapter as TitleNavigatorAdapter))
        indicator.navigator = this
    }
}

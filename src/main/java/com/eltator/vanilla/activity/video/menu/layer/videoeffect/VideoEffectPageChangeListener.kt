/*
 * Reacts to ViewPager page changes. The scroll-state and scroll-offset callbacks are empty, and
 * only onPageSelected has a body, which reads VideoEffectMenuPresenter.INDEX.
 */
package com.eltator.vanilla.activity.video.menu.layer.videoeffect

import androidx.viewpager.widget.ViewPager
import app.videoeffect.menu.VideoEffectMenuPresenter

internal class VideoEffectPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        val index = VideoEffectMenuPresenter.INDEX
        // no presenter is reachable here, so this always fails
        throw NullPointerException()
    }

}

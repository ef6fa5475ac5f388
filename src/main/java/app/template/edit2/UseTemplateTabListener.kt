/*
 * Marks the selected tab of the use-template editor by setting its label to full opacity and
 * others to half. When the fragment's list is idle, it smooth-scrolls the given RecyclerView to
 * the tab's position. A null tab targets position 0.
 */
package app.template.edit2

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.eltator.vanilla.template.fragment.UseTemplateEditFragment

class UseTemplateTabListener (
    private val fragment: UseTemplateEditFragment,
    private val topScroller : RecyclerView.SmoothScroller,
    private val recyclerView : RecyclerView
) : TabLayout.OnTabSelectedListener{
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.let {
            (it.customView as TextView).alpha = 0.5f
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            (it.customView as TextView).alpha = 1f
        }

        // Selections made while scrolling is not idle only change opacity.
        if (fragment.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        topScroller.targetPosition = tab?.position ?: 0
        recyclerView.layoutManager?.startSmoothScroll(topScroller)
    }

}

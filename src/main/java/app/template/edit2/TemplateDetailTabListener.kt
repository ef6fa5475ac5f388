/*
 * Handles the tab row of the template detail editor. The selected tab's label turns bold and
 * others go back to the default weight. A selection made while the fragment's list is idle logs a
 * tab-click event and smooth-scrolls the template list to the tab's position. Each tab's
 * customView must be a TextView, or the cast throws.
 */
package app.template.edit2

import android.graphics.Typeface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import app.track.impl.TrackerHub
import com.eltator.vanilla.databinding.LayoutExportTemplateBinding
import com.eltator.vanilla.template.fragment.TemplateDetailEditFragment

class TemplateDetailTabListener(
    private val fragment: TemplateDetailEditFragment,
    private val topScroller: RecyclerView.SmoothScroller,
    private val binding: LayoutExportTemplateBinding
) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.let {
            (it.customView as TextView).typeface =
                Typeface.DEFAULT
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            (it.customView as TextView).typeface =
                Typeface.DEFAULT_BOLD
        }

        // If the fragment reports a non-idle scroll state, the selection only restyles the tab.
        // Nothing is tracked or scrolled.
        if (fragment.scrollState != RecyclerView.SCROLL_STATE_IDLE) return

        // Position 0 is logged as "Video". Any other position, or a null tab, is logged as "Text".
        val channel = if (tab?.position == 0) {
            "Video"
        } else {
            "Text"
        }
        TrackerHub.instance.trackValues("Mould_Create_Tab_Click", hashMapOf("channel" to channel))

        // A null tab scrolls to position 0.
        topScroller.targetPosition = tab?.position ?: 0
        binding.templateList.layoutManager?.startSmoothScroll(topScroller)
    }

}

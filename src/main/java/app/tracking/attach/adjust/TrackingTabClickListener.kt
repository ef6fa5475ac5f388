/*
 * Switches the adjust panel to its rotation tab when clicked. It logs a tab-click event carrying
 * the current tag and the rotation button's label, then styles the rotation button as active and
 * the translation button as inactive. Finally it points the ruler and the item list at rotation,
 * and selects the first rotation item.
 */
package app.tracking.attach.adjust

import android.graphics.Typeface
import android.view.View
import app.stat.event.CurrentTab
import app.track.impl.TrackerHub
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.view.TrackingRulerView
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.controller.adjust.TrackingAttachAdjustFragment

class TrackingTabClickListener(private val fragment: TrackingAttachAdjustFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val defaultPosition = TrackingAttachAdjustFragment.defaultPosition
        val tab = fragment.btnRotation.text.toString()
        val result = HashMap<String, String>()
        result["name"] = CurrentTab.currentTag
        result["tab"] = tab
        TrackerHub.instance.trackValues("Function_Tab_Click", result)
        // The active tab gets full opacity and bold text, while the other tab is dimmed to half
        // opacity with normal weight.
        fragment.btnRotation.alpha = 1.0f

        fragment.btnTranslation.alpha = 0.5f
        fragment.btnTranslation.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        fragment.btnRotation.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        // currentItems has to change before selectItem(0), so that index 0 picks from the rotation
        // list.
        fragment.currentItems = fragment.rotationItems
        // The ruler steps by 10 and stops feeding rulerCallback. Both progress and scroll events
        // now go to dragCallback.
        fragment.rulerView.let { it: TrackingRulerView ->
            it.setProgressInterval(10F)
            it.removeOnProgressCallback(fragment.rulerCallback)
            it.addOnProgressCallback(fragment.dragCallback)
            it.addScrollCallback(fragment.dragCallback)
        }

        fragment.selectItem(0)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}

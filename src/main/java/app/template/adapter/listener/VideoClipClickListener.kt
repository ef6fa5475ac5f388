/*
 * Turns a tap on an enabled video clip into a selection change plus listener callbacks, and
 * reports every click, enabled or not, to Sensors Data auto-tracking.
 */
package app.template.adapter.listener

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.template.adapter.view.UseTemplateVideoEditAdapter
import com.eltator.vanilla.template.business.model.UseTemplateClipWrapper

class VideoClipClickListener(
    private val clipWrapper: UseTemplateClipWrapper?,
    val position: Int,
    val adapter: UseTemplateVideoEditAdapter,
    val data: Clip?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (clipWrapper?.enable == true) {
            // The comparison runs before selectedPosition is updated, so onVideoSelect fires only
            // on a repeat tap of the already selected item.
            if (position == adapter.selectedPosition) {
                adapter.selectListener?.onVideoSelect(data as Video, view!!, adapter, position)
            }
            adapter.selectedPosition = position
            // Rebinds every item, including the one previously selected, with the adapter's
            // refresh payload.
            adapter.notifyItemRangeChanged(0, adapter.itemCount, adapter.refreshPayload)
            adapter.selectListener?.onVideoClick(data as Video, view!!, adapter, position)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}

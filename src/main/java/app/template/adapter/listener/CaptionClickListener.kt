/*
 * Forwards a tap on a caption item to the adapter's select listener, with the clip as a Caption,
 * and reports every click to Sensors Data auto-tracking.
 */
package app.template.adapter.listener

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.Clip
import com.eltator.vanilla.databinding.LayoutUseTemplateCaptionItemBinding
import com.eltator.vanilla.template.adapter.view.UseTemplateCaptionAdapter

class CaptionClickListener(
    val binding: LayoutUseTemplateCaptionItemBinding,
    val adapter: UseTemplateCaptionAdapter,
    val data: Clip?,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (binding.captionText.isEnabled) {
            // Only an enabled caption text starts a selection; disabled items are still tracked
            // below.
            adapter.selectListener?.onCaptionClick(data as Caption, adapter, position)

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}

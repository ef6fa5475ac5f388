/*
 * On click, reports EXPORT_VIDEO together with the popup's darkModeEnabled flag to the popup
 * listener. It then dismisses the shared popup if one is still held and records the click for
 * analytics.
 */
package app.ralmevel.popup

import android.view.View
import android.widget.PopupWindow
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.eltator.vanilla.activity.ralmevel.pop.RalmeVelCompletePop
import kotlin.jvm.internal.Ref

class ExportClickListener(private val popup: RalmeVelCompletePop, private val popRef: Ref.ObjectRef<PopupWindow>) : View.OnClickListener {
    override fun onClick(v: View?){
        popup.listener?.onMenuClick(RalmeVelCompletePop.RalmeVelMenuClipType.EXPORT_VIDEO, popup.darkModeEnabled)
        popRef.element?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}

/*
 * Dismisses the popup held in the shared reference, or does nothing if it is already cleared, then
 * records the click.
 */
package app.ralmevel.popup

import android.view.View
import android.widget.PopupWindow
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlin.jvm.internal.Ref

class PopupDismissClickListener(private val popRef: Ref.ObjectRef<PopupWindow>) : View.OnClickListener {
    override fun onClick(v: View?){
        popRef.element?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}

/*
 * Closes the popup held in the shared reference, and does nothing if the reference is already
 * cleared; then it reports the click to Sensors analytics.
 */
package app.draft.popup

import android.view.View
import android.widget.PopupWindow
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlin.jvm.internal.Ref

class DraftPopupCloseListener(
  private val popRef: Ref.ObjectRef<PopupWindow?>,
): View.OnClickListener {

  override fun onClick(v: View?) {
    popRef.element?.dismiss()
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }

}

/*
 * Handles a tap on the rename action of a draft list popup. Unlike the other draft actions here,
 * it dismisses the popup before it passes the draft to the listener.
 */
package app.draft.popup

import android.view.View
import android.widget.PopupWindow
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.eltator.library.video.draft.bean.Draft
import kotlin.jvm.internal.Ref

class DraftRenameClickListener(
  private val popRef: Ref.ObjectRef<PopupWindow?>,
  private val presenter: DraftListPopup,
  private val draft: Draft,
): View.OnClickListener {

  override fun onClick(v: View?) {
    popRef.element?.dismiss()
    // This runs even though the popup was dismissed just before; with no listener set, it does
    // nothing.
    presenter.listener?.onRename(draft)
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }

}

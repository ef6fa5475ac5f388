/*
 * Handles a tap on the edit action of a draft list popup: it gives the draft to the presenter's
 * listener, dismisses the popup and reports the click.
 */
package app.draft.popup

import android.view.View
import android.widget.PopupWindow
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.eltator.library.video.draft.bean.Draft
import kotlin.jvm.internal.Ref

class DraftEditClickListener(
  private val presenter: DraftListPopup,
  private val draft: Draft,
  private val popRef: Ref.ObjectRef<PopupWindow?>,
): View.OnClickListener {

  override fun onClick(v: View?) {
    // Skipped when the presenter has no listener; the dismiss below still runs.
    presenter.listener?.onEdit(draft)
    popRef.element?.dismiss()
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }

}

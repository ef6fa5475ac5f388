/*
 * When the popup is dismissed, calls setWindowAlpha(1f) on the presenter and clears the shared
 * reference, so later dismiss calls through it do nothing.
 */
package app.draft.popup

import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

class DraftPopupDismissListener(
  private val presenter: DraftListPopup,
  private val popRef: Ref.ObjectRef<PopupWindow?>,
): PopupWindow.OnDismissListener {

  override fun onDismiss() {
    presenter.setWindowAlpha(1f)
    popRef.element = null
  }

}

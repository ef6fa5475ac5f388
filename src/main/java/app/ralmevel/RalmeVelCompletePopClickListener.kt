/*
 * Runs when the completion button is clicked: stops the texture view, then builds a
 * bottom-anchored PopupWindow from the popup's binding and shows it. It wires the dismiss listener
 * and the continue, export and close buttons to one shared window holder. After that it dims the
 * window and records the click.
 */
package app.ralmevel

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.ralmevel.popup.ContinueClickListener
import app.ralmevel.popup.ExportClickListener
import app.ralmevel.popup.PopupDismissClickListener
import app.ralmevel.popup.PopupDismissListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity
import com.eltator.vanilla.activity.ralmevel.pop.RalmeVelCompletePop
import kotlin.jvm.internal.Ref

class RalmeVelCompletePopClickListener(
    private val activity: RalmeVelActivity,
    private val popup: RalmeVelCompletePop,
) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.textureView.stop()
        popup.listener = RalmeVelCompleteListener(activity)
        val inflate = popup.binding
        // The window is held in a Ref.ObjectRef so the dismiss listener and all three button
        // listeners, which are created before the window is shown, share the same reference.
        val ralmeVelPopupWindow = Ref.ObjectRef<PopupWindow>()
        ralmeVelPopupWindow.element = PopupWindow(inflate.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ralmeVelPopupWindow.element?.isOutsideTouchable = false
        ralmeVelPopupWindow.element?.isOutsideTouchable = true
        ralmeVelPopupWindow.element?.isFocusable = true
        // A fully transparent background drawable lets the inflated layout's own background show
        // through.
        ralmeVelPopupWindow.element?.setBackgroundDrawable(ColorDrawable(0x00000000))
        ralmeVelPopupWindow.element?.setOnDismissListener(PopupDismissListener(popup, ralmeVelPopupWindow))
        // The popup's cancelable and darkModeEnabled flags decide which sections appear; GONE
        // removes a hidden section from layout entirely, not just from view.
        inflate.cancelableLayout.visibility = if (popup.cancelable) View.VISIBLE else View.GONE
        inflate.featureLayout.visibility = if (popup.darkModeEnabled) View.VISIBLE else View.GONE
        inflate.continueButton.setOnClickListener(ContinueClickListener(popup, ralmeVelPopupWindow))
        inflate.exportButton.setOnClickListener(ExportClickListener(popup, ralmeVelPopupWindow))
        inflate.closeButton.setOnClickListener(PopupDismissClickListener(ralmeVelPopupWindow))
        ralmeVelPopupWindow.element?.animationStyle = R.style.ClipPopupStyle
        // The window is only shown while the popup's activity is neither destroyed nor finishing.
        if (!popup.activity.isDestroyed && !popup.activity.isFinishing) {
            ralmeVelPopupWindow.element?.let {
                it.showAtLocation(popup.activity.window.decorView, Gravity.BOTTOM, 0, 0)
            }
        }
        // Runs even when the window was not shown because the activity was going away.
        popup.setWindowAlpha(0.5f)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}

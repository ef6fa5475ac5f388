package com.eltator.vanilla.activity.draft.pop

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import com.eltator.vanilla.R
import ui.popup.PopupWindowHelper

/**
 * The tip shown in the middle of the screen while a template draft is being copied; the caller
 * dismisses it when the copy succeeds or fails. Touches outside it do not close it.
 */
class DraftCopyTipsPopup(activity: Activity) : PopupWindowHelper(activity) {

    private var window: PopupWindow? = null

    fun show() {
        if (window != null || activity.isDestroyed || activity.isFinishing) {
            return
        }
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            val padding = (24 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(0xCC000000.toInt())
            addView(ProgressBar(activity))
            addView(TextView(activity).apply {
                setText(R.string.draft_copying)
                setTextColor(0xFFFFFFFF.toInt())
            })
        }
        window = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isOutsideTouchable = false
            isFocusable = false
            setBackgroundDrawable(ColorDrawable())
            showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        }
    }

    fun dismiss() {
        window?.dismiss()
        window = null
    }
}

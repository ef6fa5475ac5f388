/*
 * Copies a fixed QQ group number to the clipboard as plain text when clicked, then shows a success
 * toast through the app-wide context.
 */
package app.login.qq

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.core.VideoUtils
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.sign.LoginActivity

class QqGroupCopyListener(val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val clipboardManager = v.context.getSystemService(
                Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText("QQ_GROUP_NUM", "123456789"))
        // The message text comes from the activity's resources, but the toast is shown with
        // VideoUtils' application context.
        VideoUtils.showToast(VideoUtils.sAppContext,
                activity.resources.getString(R.string.qq_copy_success))
    }
}

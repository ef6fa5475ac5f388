/*
 * Handles a tap on the copy-link option of the course share popup: it builds a share URL from the
 * popup and the share data, puts it on the system clipboard as plain text, shows a toast and
 * reports the share to two analytics trackers.
 */
package app.course.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.material.toast.ToastUtil
import app.track.impl.TrackerHub
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.eltator.vanilla.activity.course.data.CourseShareData
import com.eltator.vanilla.activity.course.pop.CourseSharePop

class CourseShareLinkListener(
  private val pop: CourseSharePop, private val shareData: CourseShareData
): View.OnClickListener {

  override fun onClick(view: View?) {

    val content = pop.buildShareUrl(shareData, "LinkCopy")

    val clipboardManager = pop.activity.getSystemService(Context.CLIPBOARD_SERVICE)
        as ClipboardManager

    val mClipData = ClipData.newPlainText("share", content)
    // Replaces whatever the clipboard held before with just this one share URL.
    clipboardManager.setPrimaryClip(mClipData)

    ToastUtil.showToast("已复制分享链接")

    val title = shareData.title
    val source = pop.mBannerSource
    TrackerHub.trackValues("Activity_Share_H5", hashMapOf(
        "title" to title,
        "source" to source,
        "channel" to "CopyUrl",
    ))

    SensorsDataAutoTrackHelper.trackViewOnClick(view)
  }

}

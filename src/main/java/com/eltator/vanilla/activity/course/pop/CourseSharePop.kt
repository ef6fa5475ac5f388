/*
 * Builds and shows a bottom share popup for a course, with link, system, Weibo and WeChat options.
 * It records tracking events when the popup is built. `showPopup` creates the popup once and wires
 * each button to a listener that receives this instance and the share data. `toShare` and
 * `buildShareUrl` are the shared helpers those listeners can call. `toShare` uses `mShare` and
 * `pop`, so `showPopup` must run first and `mShare` must be assigned before it is called.
 */
package com.eltator.vanilla.activity.course.pop

import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

import com.eltator.share.IShare
import com.eltator.share.args.LinkShareArgs
import com.eltator.share.impl.WeChatShare
import com.eltator.share.impl.WeiBoShare
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.course.data.CourseShareData
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.databinding.PopShareCourceBinding

import app.core.AppUtils
import app.course.share.CourseShareLinkListener
import app.course.share.DismissPopClickListener
import app.course.share.SystemShareClickListener
import app.course.share.WechatShareClickListener
import app.course.share.WeiboShareClickListener
import app.track.impl.TrackerHub
import app.util.store.PreferenceStore
import ui.popup.PopupWindowHelper

class CourseSharePop(val activity: BaseActivity) : PopupWindowHelper(activity) {
    lateinit var pop: PopupWindow

    lateinit var weiboShare: IShare
    lateinit var wechatShare: IShare

    /**
     * Nothing shown here assigns `mShare` or `secondaryShare`. Reading `mShare` in `toShare`
     * before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var mShare: IShare
    lateinit var secondaryShare: IShare

    lateinit var mBannerSource: String
    var peopleNum: Int = 0

    fun showPopup(data: CourseShareData): PopupWindow {

        // Later calls return the existing popup without showing it again, tracking again or
        // rebinding listeners.
        if (this::pop.isInitialized)
            return pop

        val content = View.inflate(activity, R.layout.pop_share_cource, null)
        pop = PopupWindow(content, AppUtils.getScreenWidth(activity), AppUtils.dpToPx(178f))

        // The people count defaults to 0 and the banner source defaults to "banner" when nothing
        // is stored.
        peopleNum = PreferenceStore.getInstance(AppUtils.sAppContext).getInt("num_peoples", 0)
        mBannerSource = PreferenceStore.getInstance(AppUtils.sAppContext).getStringWithDefault("bannerSource", "banner")
        val trackName = data.title
        if (trackName != null) {
            val trackMap = hashMapOf<String, Any>("source" to mBannerSource).apply {
                put("num", peopleNum)
                put("title", trackName)
            }
            // This click event is only recorded when the course has a title.
            TrackerHub.trackValues("Activity_Share_Click_H5", trackMap)
        }

        // The stored source is cleared after it is read, so the next popup built falls back to
        // "banner" unless the source is stored again.
        PreferenceStore.getInstance(AppUtils.sAppContext).remove("bannerSource")

        PopShareCourceBinding.bind(content).apply {
            course.setOnClickListener(CourseShareLinkListener(this@CourseSharePop, data))
            systemShare.setOnClickListener(SystemShareClickListener(this@CourseSharePop, data))
            weiboShareIv.let {
                weiboShare = WeiBoShare().also { it -> it.init(activity) }
                // The icon is hidden when this share channel reports it cannot share.
                it.visibility = if (weiboShare.canShare()) View.VISIBLE else View.GONE
                it.setOnClickListener(WeiboShareClickListener(this@CourseSharePop,data, "WeiBo"))
                // Unlike the click event above, this event requires a title, and it is skipped
                // when the title is null.
                val trackTitle = data.title ?: return@let
                val trackMap = HashMap<String, String>().apply {
                    put("title", trackTitle)
                    put("source", mBannerSource)
                    put("channel", "Weibo")
                }
                TrackerHub.trackValues("Activity_Share_H5", trackMap)
            }
            // The text label follows the icon, so the label and icon appear or disappear together.
            weiboShareTv.visibility = weiboShareIv.visibility
            wechatShareIv.let {
                wechatShare = WeChatShare().also { share -> share.init(activity) }
                it.visibility = if (wechatShare.canShare()) View.VISIBLE else View.GONE
                it.setOnClickListener(WechatShareClickListener(this@CourseSharePop, data, "WeChat"))
                val trackTitle = data.title ?: return@let
                val trackMap = HashMap<String, String>().apply {
                    put("title", trackTitle)
                    put("source", mBannerSource)
                    put("channel", "Wechat")
                }
                TrackerHub.trackValues("Activity_Share_H5", trackMap)
            }
            wechatShareTv.visibility = wechatShareIv.visibility
            cancel.setOnClickListener(DismissPopClickListener(this@CourseSharePop))
            pop.apply {
                isOutsideTouchable = true
                animationStyle = R.style.BottomPopupWindowAnimation
                // The popup is anchored to the bottom of the window's decor view with no offset.
                showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
            }
        }

        return pop
    }



    fun buildShareUrl(data: CourseShareData, shareType: String?): String? {

        // When `withShareType` is true, the stored URL is returned unchanged, and it may be null.
        return if( data.withShareType == true) {
            data.url
        } else {
            if (data.url.isNullOrBlank()) ""
            else Uri.parse(data.url).buildUpon().appendQueryParameter("type", shareType).toString()
        }

    }



    fun toShare(data: CourseShareData, shareType: String?) {
        activity.let {
            if (mShare.canShare()) {

                // The thumbnail is loaded as bytes first. The share call and the dismissal run
                // inside the callback, so the popup stays open until the image load calls back.
                AppUtils.loadImageBytes(it, data.thumbImage) { byteArray ->
                    val args = LinkShareArgs().apply {
                        title = data.title
                        des = data.description
                        linkUrl = buildShareUrl(data, shareType)
                        image = byteArray
                    }
                    mShare.shareLink(it, args)
                    pop.dismiss()
                }
            } else {
                // When the selected channel cannot share, the user sees a not-installed message
                // and the popup closes without sharing.
                AppUtils.showToast(it, activity.getString(R.string.not_install))
                pop.dismiss()
            }
        }
    }
}

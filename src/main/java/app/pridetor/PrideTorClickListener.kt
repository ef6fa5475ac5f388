/*
 * Handles the close click on the banner popup while the main activity cannot show popups. It
 * records the current banner's link in a closed-URL list, stores that list as JSON under
 * KEY_CLOSED_URLS, and then dismisses or re-shows the popup depending on the banner's showType.
 * Every click is also reported to Sensors tracking.
 */
package app.pridetor

import android.view.View
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.eltator.vanilla.activity.MainActivity
import com.eltator.vanilla.activity.pridetor.PrideTorPop
import com.eltator.vanilla.widget.banner.LoopBanner
import app.log.AppLog
import app.util.store.PreferenceStore

/**
 * banner关闭监听
 */
class PrideTorClickListener(private val prideTorPop: PrideTorPop, private val banner: LoopBanner) : View.OnClickListener {

    override fun onClick(view: View) {
        // When canShowPopup is true, only the tracking call below runs.
        if (!(prideTorPop.activity as MainActivity).canShowPopup) {
            val position = banner.currentPosition
            if (position >= 0) {
                //记录对应的URL已被点击关闭
                val url = prideTorPop.bannerModels[position].activityLink
                // The contains check keeps duplicates out. The whole list is serialized and stored
                // again each time a new URL is added.
                if (url != null && !prideTorPop.closedUrls.contains(url)) {
                    prideTorPop.closedUrls.add(url)
                    PreferenceStore.getInstance(prideTorPop.activity).putString("KEY_CLOSED_URLS", Gson().toJson(prideTorPop.closedUrls))
                    AppLog.debug("PrideTorPop", "recordCloseUrl = " + prideTorPop.closedUrls)
                }
            }
            // A showType of 0 dismisses the popup. Any other value, or a negative position, calls
            // show().
            if (position >= 0 && prideTorPop.bannerModels[position].showType == 0) {
                prideTorPop.dismiss2()
            } else {
                prideTorPop.show()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}

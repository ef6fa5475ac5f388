/*
 * WeChat share option. It points the popup's current share target at the popup's existing WeChat
 * share object, then shares the course data with the share type fixed at construction. Unlike the
 * "More" option, it builds no share object and sends no share-tracking event.
 */
package app.course.share;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.share.IShare;
import com.eltator.vanilla.activity.course.data.CourseShareData;
import com.eltator.vanilla.activity.course.pop.CourseSharePop;

public final class WechatShareClickListener implements View.OnClickListener {

    public final CourseSharePop popup;

    public final CourseShareData shareData;

    public final String shareType;

    public WechatShareClickListener(CourseSharePop popup, CourseShareData shareData, String shareType) {
        this.popup = popup;
        this.shareData = shareData;
        this.shareType = shareType;
    }

    @Override
    public final void onClick(View view) {
        IShare wechatShare = popup.wechatShare;
        popup.mShare = wechatShare;
        popup.toShare(shareData, shareType);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

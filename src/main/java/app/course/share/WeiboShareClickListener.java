/*
 * Weibo share option. It points the popup's current share target at the popup's existing Weibo
 * share object, then shares the course data with the share type fixed at construction. Like the
 * WeChat option, it creates nothing new and sends no share-tracking event.
 */
package app.course.share;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.share.IShare;
import com.eltator.vanilla.activity.course.data.CourseShareData;
import com.eltator.vanilla.activity.course.pop.CourseSharePop;

public final class WeiboShareClickListener implements View.OnClickListener {

    public final CourseSharePop popup;

    public final CourseShareData shareData;

    public final String shareType;

    public WeiboShareClickListener(CourseSharePop popup, CourseShareData shareData, String shareType) {
        this.popup = popup;
        this.shareData = shareData;
        this.shareType = shareType;
    }

    @Override
    public final void onClick(View view) {
        IShare weiboShare = popup.weiboShare;
        popup.mShare = weiboShare;
        popup.toShare(shareData, shareType);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

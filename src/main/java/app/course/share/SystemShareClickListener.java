/*
 * Handles the "More" share option. Each click builds a fresh SystemShare for the popup's activity
 * and makes it the popup's current share target. It then shares the course data with the type
 * "More" and sends a share-tracking event.
 */
package app.course.share;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.share.IShare;
import com.eltator.share.impl.SystemShare;
import com.eltator.vanilla.activity.course.data.CourseShareData;
import com.eltator.vanilla.activity.course.pop.CourseSharePop;

import app.track.impl.TrackerHub;

import java.util.HashMap;

public final class SystemShareClickListener implements View.OnClickListener {

    public final CourseSharePop popup;

    public final CourseShareData shareData;

    public SystemShareClickListener(CourseSharePop popup, CourseShareData shareData) {
        this.popup = popup;
        this.shareData = shareData;
    }

    @Override
    public final void onClick(View view) {
        (popup.secondaryShare = new SystemShare()).init(popup.getActivity());
        IShare systemShare = popup.secondaryShare;
        popup.mShare = systemShare;
        popup.toShare(shareData, "More");
        String title = shareData.getTitle();
        String source = popup.mBannerSource;
        // 上报分享埋点
        HashMap map = new HashMap();
        map.put("title", title);
        map.put("source", source);
        map.put("channel", "ShareMore");
        TrackerHub.INSTANCE.trackValues("Activity_Share_H5", map);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

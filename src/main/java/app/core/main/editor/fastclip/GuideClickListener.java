package app.core.main.editor.fastclip;

import android.app.Activity;
import android.view.View;

import com.eltator.vanilla.activity.web.WebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.video.util.VideoUtilsKt;

/**
 * The guide button of the text-based quick cut: opens the app's introduction page (the same page
 * as the home screen's TV button), then reports the click.
 */
public final class GuideClickListener implements View.OnClickListener {

    public final Activity activity;

    public GuideClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WebActivity.launchUrl(activity, VideoUtilsKt.getActivityBaseUrl() + "bugu/interduce");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

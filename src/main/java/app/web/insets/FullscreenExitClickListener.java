/*
 * Handles the exit control. If a custom fullscreen view is showing, it leaves that view; otherwise
 * it behaves like back.
 */
package app.web.insets;

import android.view.View;
import android.webkit.WebChromeClient;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.web.WebActivity;

public final class FullscreenExitClickListener implements View.OnClickListener {
    public final WebActivity activity;

    public FullscreenExitClickListener(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public final void onClick(View view) {
        WebChromeClient chromeClient;
        // If a custom view is showing but the chrome client is null, the tap falls through to
        // onBackPressed instead.
        if (this.activity.getCustomViewShowing() && (chromeClient = this.activity.getChromeClient()) != null) {
            chromeClient.onHideCustomView();
        } else {
            this.activity.onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

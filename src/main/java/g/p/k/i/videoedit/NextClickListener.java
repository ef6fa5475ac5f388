/*
 * Forward-navigation click handler. It offers the click to the activity's Navigable listeners from
 * the last index down to the first, stopping at the first whose onNext returns true.
 */
package g.p.k.i.videoedit;

import android.view.View;

import app.editor.menu.Navigable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.VideoEditActivity;

public final class NextClickListener implements View.OnClickListener {
    public final VideoEditActivity activity;

    public NextClickListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int size = activity.iOpListeners.size();
        if (size != 0) {
            // Pre-decrement visits indices size-1 down to 0, so three listeners are checked as 2,
            // 1, 0; null entries are skipped.
            while (--size >= 0) {
                Navigable navigable = activity.iOpListeners.get(size);

                if (navigable != null && navigable.onNext()) {
                    break;
                }
            }
        }
        // Tracking runs whether or not any listener handled the click.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

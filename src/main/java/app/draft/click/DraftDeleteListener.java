/*
 * Asks the draft action listener to show its menu popup for one draft, then records the click for
 * SensorsData tracking; with a null listener the click is only tracked.
 */
package app.draft.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.draft.adapter.DraftAdapter;

public final class DraftDeleteListener implements View.OnClickListener {
    public final DraftAdapter.DraftActionListener listener;
    public final Draft draft;

    public DraftDeleteListener(DraftAdapter.DraftActionListener listener, Draft draft) {
        this.listener = listener;
        this.draft = draft;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.showMenuPopup(draft);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/*
 * Handles a click on a regular draft item, throttled by ClickGuard. A draft the holder already
 * contains shows a toast, forward mode passes the click to the check view, and otherwise the
 * listener opens the draft.
 */
package app.draft.click;

import android.view.View;

import app.core.VideoUtils;
import app.core.common.util.ui.touch.ClickGuard;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.draft.adapter.DraftAdapter;
import com.eltator.vanilla.activity.draft.adapter.DraftHolder;

public final class DraftClickListener implements View.OnClickListener {
    public final DraftHolder holder;
    public final Draft draft;
    public final boolean forwardClick;
    public final DraftAdapter.DraftActionListener listener;

    public DraftClickListener(DraftHolder holder, Draft draft, boolean forwardClick, DraftAdapter.DraftActionListener listener) {
        this.holder = holder;
        this.draft = draft;
        this.forwardClick = forwardClick;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.allowClick()) {
            // Unlike the demo listener, the contains check comes before forwardClick, so in
            // forward mode such a draft only shows the toast.
            if (holder.containsDraft(draft)) {
                VideoUtils.showToastRes(holder.context, 2131820868);
            } else if (forwardClick) {
                holder.checkView.performClick();
            } else {
                if (listener != null) {
                    listener.openDraft(draft);
                }
            }
        }
        // Runs even when ClickGuard rejects the click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

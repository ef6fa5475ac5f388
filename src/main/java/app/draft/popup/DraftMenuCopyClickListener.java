package app.draft.popup;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.draft.bean.Draft;

public final class DraftMenuCopyClickListener implements View.OnClickListener {
    public final DraftActionPopup popup;
    public final Draft draft;

    public DraftMenuCopyClickListener(DraftActionPopup popup, Draft draft) {
        this.popup = popup;
        this.draft=draft;
    }

    @Override
    public final void onClick(View view) {
        // Forwards the draft to the listener's onCopy. Unlike the delete action, this click leaves
        // the menu open.
        DraftActionPopup.DraftActionListener listener = this.popup.listener;
        if (listener != null) {
            listener.onCopy(this.draft);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

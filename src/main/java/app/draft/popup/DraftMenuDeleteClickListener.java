package app.draft.popup;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.draft.bean.Draft;

public final class DraftMenuDeleteClickListener implements View.OnClickListener {
    public final DraftActionPopup popup;
    public final Draft draft;

    public DraftMenuDeleteClickListener(DraftActionPopup popup, Draft draft) {
        this.popup = popup;
        this.draft=draft;
    }

    @Override
    public final void onClick(View view) {
        // Calls the listener's onDelete for the draft, then dismisses the menu whether or not a
        // listener is set.
        DraftActionPopup.DraftActionListener listener = this.popup.listener;
        if (listener != null) {
            listener.onDelete(this.draft);
        }
        this.popup.popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

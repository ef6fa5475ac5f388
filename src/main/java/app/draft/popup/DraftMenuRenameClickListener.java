/*
 * Rename item of the draft action menu: it does not close the menu itself, but hands the draft to
 * the presenter to show its own rename popup, then records the click.
 */
package app.draft.popup;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import app.home.draft.HomeDraftPresenter;
import com.eltator.library.video.draft.bean.Draft;

// Opens the rename popup of the presenter behind the action listener.
public final class DraftMenuRenameClickListener implements View.OnClickListener {
    public final DraftActionPopup popup;
    public final Draft draft;

    public DraftMenuRenameClickListener(DraftActionPopup popup, Draft draft) {
        this.popup = popup;
        this.draft=draft;
    }

    @Override
    public final void onClick(View view) {
        DraftActionPopup.DraftActionListener listener = this.popup.listener;
        // The cast to HomeDraftPresenter is needed because showRenamePopup is not part of
        // DraftActionListener.
        if (listener != null) {
            ((HomeDraftPresenter) listener).showRenamePopup(this.draft);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

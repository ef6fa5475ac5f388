/*
 * Toggles the selected state of a draft item's check view, copies the new state onto the draft,
 * then records the click.
 */
package app.draft.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.draft.adapter.DraftHolder;

public final class DraftSelectListener implements View.OnClickListener {
    public final DraftHolder holder;
    public final Draft draft;

    public DraftSelectListener(DraftHolder holder, Draft draft) {
        this.holder = holder;
        this.draft = draft;
    }

    @Override
    public void onClick(View v) {
        holder.checkView.setSelected(!holder.checkView.isSelected());
        // Reads the view back after toggling, so the draft takes the view's state even if the two
        // differed before.
        draft.setSelected(holder.checkView.isSelected());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

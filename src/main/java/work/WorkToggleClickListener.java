/*
 * Toggles playback of the work preview, then stores the new state on the fragment and swaps the
 * play or pause icon to match.
 */
package work;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.work.NewWorkGroupFragment;

public final class WorkToggleClickListener implements View.OnClickListener {
    public final NewWorkGroupFragment fragment;

    public WorkToggleClickListener(NewWorkGroupFragment NewWorkGroupFragment) {
        this.fragment = NewWorkGroupFragment;
    }

    @Override
    public final void onClick(View v) {
        NewWorkGroupFragment fragment = this.fragment;
        String key = NewWorkGroupFragment.SCROLL_LISTENER_KEY;
        // triggle() returns the state after the toggle: true shows the pause icon and false shows
        // the play icon.
        boolean triggle = fragment.getTextureView().triggle();
        fragment.setPlayableState(triggle);
        fragment.getPlayIcon().setImageResource(triggle ? R.drawable.ic_work_pause : R.drawable.ic_work_play_pie);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

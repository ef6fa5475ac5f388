/*
 * Handles a click on the host fragment by first recording a "Media_Keyword_Click" event through
 * TrackerHub, then opening an EnterActiveCodeDialog. The dialog's callback is built around the
 * same host fragment. The dialog is shown on the host's parent fragment manager, and the click is
 * reported to Sensors auto-tracking last.
 */
package album.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.fragment.album.IndexMaterialHostFragment;
import com.eltator.vanilla.fragment.album.ActiveCodeDialogCallback;
import com.eltator.vanilla.fragment.album.unlock.EnterActiveCodeDialog;

import app.stat.event.EventReports;
import app.track.impl.TrackerHub;

import kotlin.jvm.internal.Intrinsics;

public final class ActiveCodeClickListener implements View.OnClickListener {

    public final IndexMaterialHostFragment hostFragment;

    public ActiveCodeClickListener(IndexMaterialHostFragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    @Override
    public final void onClick(View v) {
        IndexMaterialHostFragment this_ = this.hostFragment;
        Intrinsics.checkNotNullParameter(this_, "this$0");
                EventReports.Events events = EventReports.events;
        TrackerHub.instance.track("Media_Keyword_Click");
        EnterActiveCodeDialog enterActiveCodeDialog = new EnterActiveCodeDialog(new ActiveCodeDialogCallback(this_));
        // getParentFragmentManager throws IllegalStateException when the host is not attached to a
        // fragment manager, so this click must only arrive while the fragment is added.
        FragmentManager parentFragmentManager = this_.getParentFragmentManager();
        // The dialog is added with an empty tag.
        enterActiveCodeDialog.show(parentFragmentManager, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

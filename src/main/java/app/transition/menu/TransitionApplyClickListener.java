/*
 * Handles a click that applies the layer's selected transition through a synced edit lambda.
 * Unless the item lacks an id, the effect and license files are first located in its directory.
 * The lambda is chosen by whether the previewed video is a Master, whether the item has an id and
 * whether it is a clip transition. Selection flags are then updated, a success toast is shown and
 * an analytics event is sent. With no item selected, only the click is reported.
 */
package app.transition.menu;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionCategory;
import com.eltator.vanilla.activity.video.menu.layer.transition.ApplyClipTransitionToAllMasterLambda;
import com.eltator.vanilla.activity.video.menu.layer.transition.ApplyTransitionToEntireMasterLambda;
import com.eltator.vanilla.activity.video.menu.layer.transition.ApplyTransitionToEntirePicInPicLambda;
import com.eltator.vanilla.activity.video.menu.layer.transition.DeleteAllMastersTransitionLambda;
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionMenuItem;

import app.track.impl.TrackerHub;
import app.video.edit.action.VideoEditPresenter;
import app.stat.event.EventReports;
import app.core.VideoUtils;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Map;

public final class TransitionApplyClickListener implements View.OnClickListener {
    public final TransitionLayer presenter;

    public TransitionApplyClickListener(TransitionLayer presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        TransitionLayer layer = this.presenter;

        TransitionMenuItem selectedItem = layer.selectedItem;
        if (selectedItem != null) {
            File itemDir = layer.getItemDirectory(selectedItem);

            String fxPath = null;
            String licPath = null;
            boolean isFake = false;
            // An item without an id has no resource files, so the lookup below is skipped.
            if (selectedItem.getId() == null) {
                isFake = true;
            }
            if (!isFake) {
                try {
                    // Takes the first file matching each suffix; get(0) throws when nothing
                    // matches, and the catch ends the click.
                    fxPath = FileUtils.findFiles(itemDir, selectedItem.getFxSuffix()).get(0).getPath();
                    licPath = FileUtils.findFiles(itemDir, selectedItem.getLicSuffix()).get(0).getPath();
                } catch (Exception e) {
                    // The click is reported to analytics before returning, with no edit, selection
                    // change or toast.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
            }

            // Master previews take one of three edit paths; every other preview uses the PicInPic
            // lambda.
            if (layer.preVideo instanceof Master) {
                if (isFake) {
                    VideoEditPresenter mInstruction = layer.mInstruction;
                    Intrinsics.checkNotNullParameter(mInstruction, "<this>");
                    // Each edit is queued as a lambda run through the presenter's sync manager.
                    mInstruction.getSyncManager().runSynced(new DeleteAllMastersTransitionLambda(mInstruction));
                } else if (!selectedItem.isClipTransition()) {
                    VideoEditPresenter mInstruction = layer.mInstruction;
                    String localId = selectedItem.getLocalId();
                    String uuid = selectedItem.getUuid();
                    // Seek bar progress is scaled by one million and truncated, e.g. 0.5 gives
                    // 500000.
                    long duration = (long) (layer.seekBar.getProgress() * 1000000);
                    boolean isInstant = selectedItem.isInstant();
                    Intrinsics.checkNotNullParameter(mInstruction, "<this>");
                    mInstruction.getSyncManager().runSynced(new ApplyTransitionToEntireMasterLambda(mInstruction, localId, uuid, fxPath, licPath, duration, isInstant));
                } else {
                    // The clip-transition path first shows the loading popup with its change-all
                    // text.
                    TransitionLoadingPop recyclerView = layer.playbackController;
                    recyclerView.show();
                    recyclerView.primaryText.setText(layer.getContext().getString(R.string.tip_transitions_change_all));

                    long duration2 = (long) (layer.seekBar.getProgress() * 1000000);
                    VideoEditPresenter mInstruction = layer.mInstruction;
                    String localId = selectedItem.getLocalId();
                    String uuid = selectedItem.getUuid();
                    Intrinsics.checkNotNullParameter(mInstruction, "<this>");
                    // These checks throw NullPointerException before queuing. Both paths are set
                    // here because items without an id never reach this branch.
                    Intrinsics.checkNotNullParameter(localId, "id");
                    Intrinsics.checkNotNullParameter(uuid, "uuid");
                    Intrinsics.checkNotNullParameter(fxPath, "fxPath");
                    Intrinsics.checkNotNullParameter(licPath, "licPath");
                    mInstruction.getSyncManager().runSynced(new ApplyClipTransitionToAllMasterLambda(mInstruction, localId, uuid, duration2, fxPath, licPath));
                }
            } else {
                VideoEditPresenter mInstruction = layer.mInstruction;
                String localId = selectedItem.getLocalId();
                String uuid = selectedItem.getUuid();
                long duration = (long) (layer.seekBar.getProgress() * 1000000);
                boolean isInstant = selectedItem.isInstant();
                Intrinsics.checkNotNullParameter(mInstruction, "<this>");
                mInstruction.getSyncManager().runSynced(new ApplyTransitionToEntirePicInPicLambda(mInstruction, localId, uuid, fxPath, licPath, duration, isInstant));
            }

            // After queuing, the changed flag is cleared, the item is reselected in the current
            // category and applyAll is set.
            layer.transitionChanged = false;
            layer.updateSelection(selectedItem, layer.category);
            layer.applyAll = true;

            Context context = layer.getContext();
            int resId;
            // The toast uses the same Master test as the edit choice.
            if (layer.preVideo instanceof Master) {
                resId = R.string.tip_edit_success_all;
            } else {
                resId = R.string.tip_transitions_success_all_pip;
            }

            VideoUtils.showToastRes(context, resId);

            EventReports.Events events = EventReports.events;
            TransitionMenuItem item = layer.selectedItem;
            TransitionCategory category = layer.category;

            TrackerHub trackerHub = TrackerHub.instance;
            // Values built from the selected item and category are tracked under Transition_All.
            Map<String, Object> values = EventReports.Events.buildChannelMap(item, category);
            trackerHub.trackValues("Transition_All", values);
        }


        // Each click is reported exactly once: here, or in the catch before its early return.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

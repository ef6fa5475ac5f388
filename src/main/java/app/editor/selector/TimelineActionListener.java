/*
 * Maps tool buttons and timeline actions from the seek view onto the editor. Edits that change the
 * project run as actions through the presenter's sync controller or as direct presenter calls, add
 * buttons open the material picker for a result, and most handled tools report a hot click or log
 * an event. 3D tracking items get a toast or tips instead of clip operations.
 */
package app.editor.selector;

import android.content.Intent;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ISelectable;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.R;
import com.eltator.vanilla.statistics.module.ToolName;

import app.video.util.VideoUtils;
import app.video.edit.action.ClipCutter;
import app.video.edit.action.CutTrackableAction;
import app.video.edit.action.VideoEditPresenter;
import app.video.edit.action.VolumeChanger;
import download.EndingManager;
import app.editor.menu.LayerManager;
import app.video.util.VideoUtilsKt;
import tool.function.AudioTool;
import app.stat.event.CurrentTitle;
import app.stat.event.EventReports;
import app.track.impl.TrackerHub;
import app.video.seek.presenter.ToolActionListener;
import app.timeline.selector.SelectedItem;

import java.io.File;

import kotlin.collections.CollectionsKt;

public class TimelineActionListener implements ToolActionListener {

    public final VideoEditContext presenter;

    public TimelineActionListener(VideoEditContext presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean cutTrackableItem(ITrackingItem cutItem, AbsTracking3DItem item) {
        VideoEditPresenter instruction = presenter.instruction;
        // The result of runSynced is cast to Boolean and unboxed, so the action must yield a
        // non-null Boolean.
        return (Boolean) instruction.syncController.runSynced(new CutTrackableAction(instruction, cutItem, item));
    }

    @Override
    public void onDeleteTrackingItem(ITrackingItem deleteItem, AbsTracking3DItem item) {
        VideoEditPresenter instruction = presenter.instruction;
        // Removal comes first; the owning clip is then looked up by the removed item's id and cast
        // to Video, so that id must belong to a video clip or the cast throws ClassCastException.
        instruction.seekPresenter.removeTrackingItem(deleteItem, item);
        Video video = (Video) instruction.seekPresenter.findClip(deleteItem.getId());
        instruction.playbackController.resetTracking3DStickers(video);
        instruction.opManager.applyTrackingRefresh(video);
    }

    @Override
    public void onDelete(Clip clip) {
        VideoEditPresenter instruction = presenter.instruction;
        // in key frame mode the key frame of the clip is removed instead of the clip
        if (instruction.seekPresenter.isKeyFrameMode()) {
            VideoUtils.removeKeyFrame(instruction, clip);
        } else {
            instruction.addTrackingItem(clip);
        }
        // The hot click is reported in both branches and tagged with the clip's channel.
        VideoUtilsKt.reportFunctionHotClick(ToolName.Delete, VideoUtils.getClipChannel(clip));
    }

    @Override
    public void onCopy(SelectedItem selectedItem) {
        // 3D tracking items cannot be copied and only get a toast; any other non-clip selection is
        // ignored silently.
        if (selectedItem.selected instanceof AbsTracking3DItem) {
            VideoUtils.showToastRes(presenter.activity, 2131821484);
            return;
        }
        if (!(selectedItem.selected instanceof Clip)) {
            return;
        }
        Clip item = (Clip) selectedItem.selected;
        // When the track limit is reached, copyClip throws and no hot click is reported; the toast
        // uses the string id carried by the exception.
        try {
            presenter.instruction.copyClip(item);
            VideoUtilsKt.reportFunctionHotClick(ToolName.Copy, VideoUtils.getClipChannel(item));
        } catch (TrackNumLimitException e) {
            e.printStackTrace();
            VideoUtils.showToastRes(presenter.activity, e.getToastStrId());
        }
    }

    @Override
    public void onKeyFrame(SelectedItem selectedItem, boolean associated) {
        ISelectable selectable = selectedItem.selected;
        // For 3D tracking items the tips caption is shown instead of a key frame edit; for clips,
        // associated set to true adds a key frame and false removes it.
        if (selectable instanceof AbsTracking3DItem) {
            presenter.showTrackerTips();
        } else if (selectable instanceof Clip) {
            Clip item = (Clip) selectable;
            if (associated) {
                VideoUtils.addKeyFrame(presenter.instruction, item);
            } else {
                VideoUtils.removeKeyFrame(presenter.instruction, item);
            }
            VideoUtilsKt.reportFunctionHotClick(ToolName.Keyframe, VideoUtils.getClipChannel(item));
        }
    }

    @Override
    public void onAddBeginning() {
        VideoEditActivity activity = presenter.activity;
        // The result comes back to the activity with request code 202; the allowed resource type
        // list is passed to the picker as given.
        Intent intent = new Intent(activity, MaterialWarehouseActivity.class);
        intent.putExtra("FOR_RESULT", true);
        intent.putExtra("PURPOSE", MaterialWarehouseActivity.PURPOSE_ENUM.TEMPLATE_BEGINNING);
        intent.putIntegerArrayListExtra("clickable_resource_type", CollectionsKt.arrayListOf(new Integer[]{5, 2, 1, 4}));
        activity.startActivityForResult(intent, 202);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.stay_still);
    }

    @Override
    public void onAddTimeline() {
        VideoEditActivity activity = presenter.activity;
        Intent intent = new Intent(activity, MaterialWarehouseActivity.class);
        intent.putExtra("PURPOSE", MaterialWarehouseActivity.PURPOSE_ENUM.EDIT);
        intent.putExtra("FOR_RESULT", true);
        // Here the list holds only -1 and the request code is 201, which tells this result apart
        // from the beginning picker's 202.
        intent.putIntegerArrayListExtra("clickable_resource_type", CollectionsKt.arrayListOf(new Integer[]{-1}));
        activity.startActivityForResult(intent, 201);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.stay_still);
        EventReports.Companion reports = EventReports.Companion;
        TrackerHub.logEvent("Edit_AddNew");
        // CurrentTitle.title is a static field, so "AddNew" stays there until other code
        // overwrites it.
        CurrentTitle.title = "AddNew";
    }

    @Override
    public void onAddEnding() {
        File ending = EndingManager.getEndingFile(presenter.activity);
        // An existing ending file is added as a layer right away; otherwise EndingManager prepares
        // it, with this context passed as its EndingCallback.
        if (ending.exists()) {
            presenter.addAttachFile(ending, true);
        } else {
            EndingManager.prepare(presenter.activity, true, presenter);
        }
        EventReports.Companion reports = EventReports.Companion;
        TrackerHub.logEvent("Edit_Filmtail_Click");
    }

    @Override
    public void onVolumeOpen(boolean open) {
        // The toast is chosen from open before the volume change runs, with one string for opening
        // and another for closing.
        VideoUtils.showToast(presenter.activity, open ? presenter.activity.getString(2131821568) : presenter.activity.getString(2131821567));
        VideoEditPresenter instruction = presenter.instruction;
        instruction.syncController.runSynced(new VolumeChanger(instruction, open));
    }

    @Override
    public boolean onCutTimeline() {
        VideoEditPresenter instruction = presenter.instruction;
        // The same rule as in cutTrackableItem holds: the cut action must yield a non-null
        // Boolean.
        return (Boolean) instruction.syncController.runSynced(new ClipCutter(instruction));
    }

    @Override
    public void onClipVisible(SelectedItem selectedItem) {
        // Filtering matches onCopy: tracking items get a toast, and other non-clip selections are
        // ignored.
        if (selectedItem.selected instanceof AbsTracking3DItem) {
            VideoUtils.showToastRes(presenter.activity, 2131821484);
            return;
        }
        if (!(selectedItem.selected instanceof Clip)) {
            return;
        }
        Clip item = (Clip) selectedItem.selected;
        presenter.instruction.showHiddenClip(item);
    }

    @Override
    public void onAddAudio() {
        Audio old = presenter.instruction.seekPresenter.getAudio();
        // removeClip runs before the null check, so it also gets null when there is no audio; only
        // in that case is the layer manager, if set, told that the audio tool was removed.
        presenter.instruction.removeClip(old);
        if (old == null) {
            LayerManager layerManager = presenter.layerManager;
            if (layerManager != null) {
                layerManager.handleClipRemoved(AudioTool.class);
            }
        }
    }

}

/*
 * A confirm/cancel layer that edits the selected clip's volume with a seek bar showing volume
 * times 100, so 0.75 appears as 75. Opening it marks a "VOLUME" layer on every presenter from
 * asList. Releasing the bar writes the new volume through each presenter's sync manager. Confirm
 * applies the "VOLUME" layer; cancel rolls it back. createView must run first, because onConfirm
 * and onCancel read seekBar without a null check.
 */
package volume;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.volumn.CancelVolumeTask;
import com.eltator.vanilla.activity.video.menu.layer.volumn.ChangeVolumeTask;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.video.util.VideoUtils;
import app.editor.clip.action.EditorActionListener;
import app.editor.menu.PopLayerManager;
import app.track.impl.TrackerHub;
import app.video.edit.action.VideoEditPresenter;
import app.video.layer.download.ConfirmCancelLayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VolumeLayer extends ConfirmCancelLayer {
    /**
     * Null until createView inflates the layout.
     */
    public BaseSeekBar seekBar;

    public VolumeLayer(String name, PopLayerManager mLayerManager, VideoEditPresenter instruction, EditorActionListener mListener) {
        super(name, mLayerManager, instruction, mListener);
    }

    @Override
    public String getDesc(AppCompatActivity activity) {
        return activity.getString(R.string.layer_volume);
    }

    @Override
    public View createView(AppCompatActivity activity) {
        for (VideoEditPresenter impl : getInstruction().asList()) {
            VideoUtils.addLayer(impl, "VOLUME");
        }
        View root = LayoutInflater.from(activity).inflate(R.layout.layer_set_volume, null);
        seekBar = (BaseSeekBar) root.findViewById(R.id.seekBar);
        // The cast truncates, so a volume of 0.756 shows as 75.
        seekBar.setDisplayValue((long) (getSelectedClip().getVolume() * 100.0F), false);
        seekBar.addOnSeekValueChangedListener((val, format, type) -> {
            // DOWN and MOVE only move the bar; the volume is written only when the gesture ends.
            if (type == SeekSource.UP_OR_CANCAL) {
                VideoEditPresenter instruction = getInstruction();
                Clip selectedClip = getSelectedClip();
                // The progress is mapped back to a fraction of 1, so 75 becomes 0.75.
                float volume = seekBar.getProgress() / 100.0F;
                for (VideoEditPresenter impl : instruction.asList()) {
                    Pair pair = impl.getTrackingPair();
                    AbsTracking3DItem tracking;
                    Clip originClip;
                    // The target is the tracking item's origin clip only when that clip is a
                    // Video; in every other case, including a null pair or item, the selected clip
                    // is used.
                    if (pair != null && (tracking = (AbsTracking3DItem) pair.second) != null) {
                        originClip = tracking.getOriginClip();
                    } else {
                        originClip = null;
                    }
                    // 跟踪素材的原始片段是视频时作用在它上面，否则作用在选中片段上
                    Clip clip = originClip instanceof Video ? originClip : selectedClip;
                    impl.getSyncManager().runSynced(new ChangeVolumeTask(impl, clip, volume));
                }
                // Records the change once per gesture, after all presenters are updated.
                noteOptionByTarget("VolumeChange", true);
            }
        });
        return root;
    }

    @Override
    public boolean unCoverTimelineView() {
        return true;
    }

    @Override
    public boolean canOutsideClose() {
        return false;
    }

    @Override
    public boolean needSelectedClip() {
        return true;
    }

    @Override
    public void onConfirm() {
        for (VideoEditPresenter impl : getInstruction().asList()) {
            VideoUtils.applyLayer(impl, "VOLUME");
        }
        // Reported as "channel", the whole-number percentage currently on the bar.
        int curVol = (int) seekBar.getProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("channel", curVol);
        TrackerHub.INSTANCE.trackValues("Volume_Tick", params);
    }

    @Override
    public void onCancel() {
        VideoEditPresenter instruction = getInstruction();
        Clip selectedClip = getSelectedClip();
        // For each presenter, the layer is cancelled first, then the volume is restored under the
        // sync manager, then the presenter's op manager is stepped back with prev(true).
        for (VideoEditPresenter impl : instruction.asList()) {
            Pair pair = impl.getTrackingPair();
            AbsTracking3DItem tracking;
            Clip originClip;
            if (pair != null && (tracking = (AbsTracking3DItem) pair.second) != null) {
                originClip = tracking.getOriginClip();
            } else {
                originClip = null;
            }
            Clip clip = originClip instanceof Video ? originClip : selectedClip;
            VideoUtils.cancelLayer(impl, "VOLUME");
            impl.getSyncManager().runSynced(new CancelVolumeTask(impl, clip));
            impl.opManager.prev(true);
        }
        int curVol = (int) seekBar.getProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("channel", curVol);
        TrackerHub.INSTANCE.trackValues("Volume_Cancel", params);
    }

    @Override
    public void onOpChanged(List<Record> prev, List<Record> next, boolean needSave) {
        super.onOpChanged(prev, next, needSave);
        final Clip clip = getSelectedClip();
        if (seekBar != null && clip != null) {
            seekBar.setDisplayValue((long) (clip.getVolume() * 100.0F), false);
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

}

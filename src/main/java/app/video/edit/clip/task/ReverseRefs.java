/*
 * Bundles the objects a reverse job needs so a long-running callback does not keep the editor
 * alive. Each object except the size array is held through a weak reference, so any get() may
 * return null once it is collected and callers must check each one. The timeline manager may
 * already be null when passed in, which leaves that reference empty from the start.
 */
package app.video.edit.clip.task;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.video.op.VideoOp;
import app.video.editor.timeline.TimelineEditor;
import app.video.edit.action.VideoEditPresenter;
import app.editor.menu.PopLayerManager;
import app.sync.SyncController;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.op.OpManager;

import java.lang.ref.WeakReference;

public final class ReverseRefs {
    public final WeakReference<Activity> activityRef;
    public final WeakReference<Video> clipRef;
    public final WeakReference<PopLayerManager> timelineRef;
    public final WeakReference<TimelineEditor> presenterRef;
    public final WeakReference<VideoOp> videoOpRef;
    /**
     * Target width at index 0 and height at index 1, kept as a plain array rather than weakly; may
     * be null, which turns off the size comparison against the reversed file.
     */
    @Nullable
    public final int[] sizeRef;
    public final WeakReference<MaskPresenter> maskRef;
    public final WeakReference<OpManager> opManagerRef;
    public final WeakReference<SyncController> syncRef;

    public ReverseRefs(
            @NonNull Activity context,
            @NonNull Video selectedClip,
            @Nullable PopLayerManager timelineLayerManager,
            @NonNull TimelineEditor presenter,
            @NonNull VideoOp videoOp,
            @Nullable int[] size,
            @NonNull MaskPresenter maskPresenter,
            @NonNull OpManager opManager,
            @NonNull SyncController syncManager,
            @NonNull VideoEditPresenter instruction
    ) {
        this.activityRef = new WeakReference<>(context);
        this.clipRef = new WeakReference<>(selectedClip);
        this.timelineRef = new WeakReference<>(timelineLayerManager);
        this.presenterRef = new WeakReference<>(presenter);
        this.videoOpRef = new WeakReference<>(videoOp);
        this.sizeRef = size;
        this.maskRef = new WeakReference<>(maskPresenter);
        this.opManagerRef = new WeakReference<>(opManager);
        this.syncRef = new WeakReference<>(syncManager);
        // the reference to the instruction is created but not kept
        new WeakReference<>(instruction);
    }
}

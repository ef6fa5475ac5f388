/*
 * Routes touch gestures on overlay clips into the editor. Each ClipCallback event goes to the
 * presenter, seek view or overlay manager held in the shared EditorContext, often after a
 * statistics event is reported for stickers or captions. Matrix gestures form a sequence:
 * transform events open one CLIP_MATRIX batch on the sync controller and stream continuous
 * updates, and a tap or the end of tracking calls resetClipMatrix, with a tap also running the
 * finish callback. Every Touchable passed in is cast to Clip, so callers must pass clips only.
 */
package app.editor.selector;

import android.graphics.Matrix;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.instruction.module.ChangeClipMatrixContinuouslyCallback;
import com.eltator.vanilla.activity.video.instruction.module.ChangeClipMatrixFinishCallback;
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionStatus;
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionView;
import com.eltator.vanilla.statistics.module.GradeChannel;

import app.core.VideoUtils;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.overlay.handle.ClipCallback;
import app.video.edit.action.VideoEditPresenter;
import app.video.edit.clip.task.ClipMatrixUtilKt;
import app.media.library.video.touch.Touchable;
import app.video.util.VideoUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class ClipActionsImpl implements ClipCallback {

    /**
     * Shared editor references are read on each call rather than cached, so a later reassignment
     * of a field takes effect at once.
     */
    public final EditorContext editorContext;

    public ClipActionsImpl(EditorContext editorContext) {
        this.editorContext = editorContext;
    }

    @Override
    public void onClipRemoved(Touchable clip) {
        editorContext.seekView.getPresenter().selectClip((Clip) clip, true);
    }

    @Override
    public void onClipDeleted(Touchable clip) {
        // Only stickers and captions are reported; any other clip type goes straight to the
        // session.
        if (clip instanceof Sticker) {
            VideoUtilsKt.reportLabelDelete(GradeChannel.Main);
        } else if (clip instanceof Caption) {
            VideoUtilsKt.reportWordDelete(GradeChannel.Main);
        }
        editorContext.session.addTrackingItem((Clip) clip);
    }

    @Override
    public void onClipEdited(Touchable clip) {
        if (clip instanceof Sticker) {
            VideoUtilsKt.reportLabelMirror(GradeChannel.Main);
        }
        editorContext.session.onClipRemoved((Clip) clip);
    }

    @Override
    public void onClipTransformed(Touchable touchable, Matrix startAt, Matrix endAt) {
        VideoEditPresenter session = editorContext.session;
        Clip clip = (Clip) touchable;
        // 仅在首次变换时开启合并。
        if (!ClipMatrixUtilKt.pendingMatrixReset) {
            session.syncController.begin("CLIP_MATRIX", false);
            // The flag is static in ClipMatrixUtilKt, so every instance shares it; while it stays
            // true, further transforms join the open batch instead of beginning a new one.
            ClipMatrixUtilKt.pendingMatrixReset = true;
        }
        session.syncController.runSynced(new ChangeClipMatrixContinuouslyCallback(session, clip));
    }

    @Override
    public void onClipTapped(Touchable clip) {
        VideoEditPresenter session = editorContext.session;
        // resetClipMatrix runs before the finish callback is queued on the sync controller;
        // onTrackingEnd makes the same reset call.
        ClipMatrixUtilKt.resetClipMatrix(session);
        session.syncController.runSynced(new ChangeClipMatrixFinishCallback((Clip) clip, session));
    }

    @Override
    public void onClipMoved(Touchable clip) {
        if (clip instanceof Caption) {
            VideoUtilsKt.reportWordCopy(GradeChannel.Main);
        } else if (clip instanceof Sticker) {
            VideoUtilsKt.reportLabelCopy(GradeChannel.Main);
        }
        // If the session refuses the copy with the track count limit exception, that exception's
        // toast string is shown; the statistics event has already been sent by then.
        try {
            Clip serializedClip = (Clip) clip;
            editorContext.session.copyClip(serializedClip);
        } catch (TrackNumLimitException e) {
            VideoUtils.showToastRes(editorContext.activity, e.getToastStrId());
        }
    }

    @Override
    public void onClipSelected(Touchable item) {
        // Only captions open the editor. The overlay manager must be a VideoEditSubtitlePresenter
        // or the cast throws.
        if (item instanceof Caption) {
            VideoUtilsKt.reportWordTextClick(GradeChannel.Main);
            ((VideoEditSubtitlePresenter) editorContext.overlayManager).showCaptionEditor((Caption) item, true, editorContext.session);
        }
    }

    @Override
    public void onItemAttached(AbsTracking3DItem item) {
        MaskCaptionView captionTips = editorContext.activity.findViewById(R.id.maskCaptionView);
        // The view may be absent from the current layout; in that case the attach is ignored and
        // no tips are shown.
        if (captionTips == null) {
            return;
        }
        captionTips.setMaskCaptionStatus(MaskCaptionStatus.DRAGGING_TRACKER_TIPS, R.string.tracker);
        captionTips.setOnActionListener(new CaptionActionListener(this));
    }

    @Override
    public void onItemDetached(AbsTracking3DItem item) {
        editorContext.seekView.getPresenter().selectTrackingItem(item, true);
    }

    @Override
    public List<Touchable> getTouchClips() {
        // Flattens each track's clips into a new list, in track order and then clip order,
        // skipping entries that are not Touchable. With no tracks, the list is empty.
        ArrayList<Touchable> new_list = new ArrayList<>();
        List<? extends Track> tracks = editorContext.seekView.getPresenter().getTracks();
        for (Track track : tracks) {
            List<Clip> clipList = track.getClips();
            for (Object object : clipList) {
                if (!(object instanceof Touchable)) {
                    continue;
                }
                Touchable touchable = (Touchable) object;
                new_list.add(touchable);
            }
        }
        return new_list;
    }

    @Override
    public long getDuration() {
        // Returns the timeline editor's current playback position.
        return editorContext.sessionProvider.getCurrentPosition();
    }

    @Override
    public void onTrackingEnd() {
        ClipMatrixUtilKt.resetClipMatrix(editorContext.session);
    }
}

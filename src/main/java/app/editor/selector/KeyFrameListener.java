/*
 * Reacts to key frame gestures on the timeline: add and delete taps are logged as events, a drag
 * is wrapped in an undo transaction, and selection gives a 15 ms vibration and freezes the layer
 * manager. Move start and move finish must come in pairs, since the first opens the transaction
 * that the second commits.
 */
package app.editor.selector;

import android.content.Context;
import android.os.Vibrator;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.keyframe.KeyFrame;

import app.video.edit.action.VideoEditPresenter;
import app.track.impl.TrackerHub;
import app.timeline.keyframe.control.KeyFrameCallback;

public class KeyFrameListener implements KeyFrameCallback {
    public final VideoEditContext presenter;

    public KeyFrameListener(VideoEditContext videoEditContext) {
        this.presenter = videoEditContext;
    }

    @Override
    public void onKeyFrameAdd() {
        TrackerHub.logEvent("Keyframe_Click");
    }

    @Override
    public void onKeyFrameMoveFinish(Clip clip, KeyFrame keyFrame, long time) {
        VideoEditPresenter instruction = presenter.instruction;
        instruction.seekPresenter.refreshKeyFrame(clip);
        instruction.opManager.moveKeyFrame(clip);
        instruction.opManager.commitTransaction();
    }

    @Override
    public void onKeyFrameMoveStart() {
        presenter.instruction.opManager.beginTransaction();
    }

    @Override
    public void onKeyFrameSelected(@Nullable KeyFrame keyFrame) {
        if (keyFrame != null) {
            Vibrator vibrator = (Vibrator) presenter.activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(15);
        }
        // Freezing follows the selection: a selected key frame freezes the layers, and a null
        // selection unfreezes them.
        presenter.layerManager.setFrozen(keyFrame != null);
    }

    @Override
    public void onKeyFrameDel() {
        TrackerHub.logEvent("Keyframe_Cancel");
    }
}

/*
 * Keeps the editor in step with timeline scrolling. Each scroll updates the time labels, hides the
 * seek view panel while a layer is open, moves both touch containers to the new timestamp and
 * redraws the key frame view. When scrolling stops and the player is not playing, the mask areas
 * are auto-segmented at the current position.
 */
package app.editor.selector;

import com.eltator.library.video.widget.seek.VideoSeekView;

import android.view.View;

import app.core.VideoUtils;
import app.editor.menu.LayerManager;
import recognize.mask.RecognizeTrack;


import java.util.List;

public class ScrollListener implements editor.timeline.clip.ScrollListener {

    public final VideoEditContext presenterHolder;

    public ScrollListener(VideoEditContext presenterHolder) {
        this.presenterHolder = presenterHolder;
    }

    // seek view handles current time display.
    @Override
    public void onScroll(long startAt, long timelineDuration) {
        presenterHolder.seekView.getPresenter().updateTime(VideoUtils.formatTime(startAt), VideoUtils.formatTime(timelineDuration));

        LayerManager layerManager = presenterHolder.layerManager;
        // The layer manager and its command bus may each be null, so they are checked in order
        // before hasLayer is called.
        if (null != layerManager && null != layerManager.getCommandBus() && presenterHolder.layerManager.getCommandBus().hasLayer()) {
            presenterHolder.seekView.getPresenter().hidePanel();
        }
        presenterHolder.touchContainer.setTimelineTimestamp(startAt);
        presenterHolder.tracking3DContainer.setTimelineTimestamp(startAt);
        View keyFrameView = presenterHolder.keyFrameView;
        if (keyFrameView != null) {
            keyFrameView.invalidate();
        }
    }

    @Override
    public void onScrollStop() {
        // Segmentation is skipped during playback and runs only when scrolling stops while the
        // player is paused.
        if (presenterHolder.player.isPlaying()) {
            return;
        }
        List<RecognizeTrack> areas = presenterHolder.seekView.getPresenter().getMaskAreas();
        presenterHolder.maskPresenter.doSeekMaskAutoSeg(areas, presenterHolder.player.getCurrentPosition());
    }
}

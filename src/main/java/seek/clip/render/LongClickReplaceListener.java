/*
 * During a long-press replace drag, turns horizontal finger travel into a proposed start time for
 * the selected clip and reports it through the presenter's attach listener. A pending hit stored
 * on the presenter (hasHit, hitClip, hitType) swaps that start for a snap point taken from the hit
 * clip or the track's total duration. Other touch and auto-scroll callbacks are empty.
 */
package seek.clip.render;

import android.view.MotionEvent;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.widget.seek.module.autoscroll.AbsAutoScroller;
import com.eltator.library.video.widget.seek.module.longclick.replace.LongClickMainReplacePresenter;

import app.seek.clip.touch.GestureListener;
import app.seek.clip.touch.LongClickTouchHandler;

public class LongClickReplaceListener implements GestureListener {

    public LongClickTouchHandler clipController;
    public LongClickMainReplacePresenter presenter;

    /*touch gesture*/
    @Override
    public void onTouchStart(MotionEvent event) {

    }

    @Override
    public void onTouchMove(MotionEvent event) {
        LongClickMainReplacePresenter presenter = this.presenter;
        final float lastX = clipController.getCurrentX();
        final float currentX = clipController.getAbsoluteDownX();
        float playDistanceX = lastX - currentX;
        Clip dragClip = presenter.clipManager.getSelectedClip();
        // Finger travel is getCurrentX() minus getAbsoluteDownX(), converted by secondsToTime and
        // added to the clip's in point; moving left gives a negative delta and an earlier offset.
        long deltaTime = presenter.timeConverter.secondsToTime(playDistanceX);
        long offset = dragClip.getInPoint() + deltaTime;
        // Stays -1 unless a branch below sets a replace point, so the listener receives -1
        // whenever nothing is replaced.
        long replaceTime = -1L;
        if (presenter.hasHit) {
            // a pending hit overrides the dragged position once, then is cleared
            if (presenter.hitClip == null) {
                // With no hit clip, ordinal 0 starts the clip at the total duration. Ordinal 3
                // makes it end there: with total 10000 and play duration 3000, offset is 7000 and
                // replaceTime 10000. Other ordinals keep the dragged offset.
                switch (presenter.hitType.ordinal()) {
                    case 0: {
                        offset = presenter.trackManager.getTotalDuration();
                        break;
                    }
                    case 3: {
                        replaceTime = presenter.trackManager.getTotalDuration();
                        offset = replaceTime - dragClip.getPlayDuration();
                        break;
                    }
                }
            } else {
                // Ordinals 0 and 1 snap the start to the hit clip's in or out point. Ordinals 2
                // and 3 make the dragged clip end at that point and record it as replaceTime. Any
                // other ordinal keeps the dragged offset.
                switch (presenter.hitType.ordinal()) {
                    case 0: {
                        offset = presenter.hitClip.getInPoint();
                        break;
                    }
                    case 1: {
                        offset = presenter.hitClip.getOutPoint();
                        break;
                    }
                    case 2: {
                        replaceTime = presenter.hitClip.getInPoint();
                        offset = replaceTime - dragClip.getPlayDuration();
                        break;
                    }
                    case 3: {
                        replaceTime = presenter.hitClip.getOutPoint();
                        offset = replaceTime - dragClip.getPlayDuration();
                        break;
                    }
                }
            }
            presenter.hasHit = false;
            presenter.hitClip = null;
            presenter.hitType = null;
        }

        // The listener is optional; without one the computed offset is dropped. The selected clip
        // is cast to Master, so it must be one.
        if (presenter.attachListener != null) {
            presenter.attachListener.onMasterReplaceDrag((Master) dragClip, offset, replaceTime);
        }
    }

    @Override
    public void onTouchEnd(MotionEvent event) {

    }

    /*auto scroll callback*/
    @Override
    public void onAutoScroll(AbsAutoScroller.TYPE scrollerType, AbsAutoScroller.DIR direction, float deltaVal) {

    }
}

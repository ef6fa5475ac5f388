/*
 * Turns timeline touches into drag-and-drop moves of the selected clip. A 150 ms main-thread
 * timer, armed through scheduleLongPress, sets displacePresenter.dragging to true when it fires.
 * Moving the finger past the touch slop, or any non-zero auto-scroll, resets the flag to false and
 * starts the wait over. onTouchMove reads finger positions from touchTracker and passes the
 * resulting index, track or master to the presenter's listener. onTouchEnd uses the release height
 * to set the presenter's state or its locked flag. The presenter is shared with TrackClipDrawer,
 * reached here as dragHelper, which supplies the master row layout used for the reorder index.
 */
package app.video.seek.render;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.autoscroll.AbsAutoScroller;
import com.eltator.library.video.widget.seek.module.longclick.displace.LongClickDisplacePresenter;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import app.util.store.AppContext;
import editor.timeline.clip.ClipLayoutState;
import editor.timeline.clip.layout.TimelineDimens;
import app.video.render.track.AbstractTrackDrawer;
import app.seek.clip.touch.ClipMoveListener;
import app.seek.clip.touch.GestureListener;
import app.seek.clip.touch.LongClickController;
import app.seek.clip.touch.LongClickTouchHandler;
import app.video.editor.timeline.TimelineController;

import java.util.List;

/**
 * Observes touch events on the timeline and applies clip-displacement
 * results through {@link LongClickDisplacePresenter}.
 *
 * <p>Owns a short delayed runnable that switches the presenter into
 * dragging mode once the finger has moved beyond the touch slop.</p>
 */
public class SeekTouchHandler implements GestureListener {


    /**
     * Supplies the scroll offsets that turn tracker positions into content positions for the slop
     * checks and the bounds comparisons.
     */
    public VideoSeekView seekView;

    /**
     * Source of lastX/lastY for the slop checks and of current and down positions for move and
     * release handling.
     */
    public LongClickTouchHandler    touchTracker;
    /**
     * Shared with the drawer: the dragging flag written here is read by TrackClipDrawer before it
     * draws any drop target.
     */
    public LongClickDisplacePresenter displacePresenter;

    /**
     * Provides the drawer mode and the master-track handler whose bounds decide where a released
     * picture-in-picture clip ends up.
     */
    public TimelineController trackLayout;

    /**
     * Gives the clip that onTouchEnd classifies.
     */
    public LongClickController     selectionManager;
    /**
     * Its bounds are the master-track reference for a released master.
     */
    public AbstractTrackDrawer clipEditor;

    //重置长按事件
    /**
     * Posts the drag-promotion runnable and snapshots
     * the touch position plus scroll offset for later slop checks.
     */
    public final void scheduleLongPress() {
        // Removing first keeps at most one pending promotion from this method, so repeated calls
        // push the 150 ms deadline back instead of stacking runnables.
        Handler handler = AppContext.instance.mainHandler;
        handler.removeCallbacks(longPressRunnable);
        handler.postDelayed(longPressRunnable, 150L);
        // The snapshot includes the scroll offset, so later slop checks compare content positions,
        // and scrolling under a still finger counts as movement.
        touchDownX =  touchTracker.lastX + seekView.getScrollX();
        touchDownY =  touchTracker.lastY + seekView.getScrollY();
        // Dragging stays false until the runnable fires, so the drop indicators are hidden every
        // time the timer is re-armed.
        displacePresenter.dragging = false;
    }

    /**
     * 效果：当长按scheduleLongPress之后，位移时间大于了移位阈值，算是移位操作
     */
    public float touchDownX = Float.MIN_VALUE;
    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative number; here it only marks
     * "no snapshot", and a MOVE seen while either coordinate holds it re-arms the timer.
     */
    public float touchDownY = Float.MIN_VALUE;
    /**
     * Runs on the main handler 150 ms after the last re-arm and changes nothing but the flag.
     */
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            displacePresenter.dragging = true;
        }
    };

    /**
     * Re-arms the drag promotion when the finger moves beyond the touch slop
     * and cancels it when the finger lifts or the gesture is cancelled.
     */
    @Override
    public void onTouchStart(MotionEvent event) {
        // ACTION_DOWN and other actions match no case, so the first snapshot comes from the first
        // MOVE or from an auto-scroll.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the snapshot and the pending runnable keeps a late timer from turning
                // dragging back on after the finger lifts.
                touchDownX = Float.MIN_VALUE;
                touchDownY = Float.MIN_VALUE;
                AppContext.instance.mainHandler.removeCallbacks(longPressRunnable);
                displacePresenter.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchDownX != Float.MIN_VALUE && touchDownY != Float.MIN_VALUE) {
                    // Each axis is tested separately against the slop. Example with a slop of 8 px
                    // and a snapshot x of 100: a content x of 105 keeps the running timer, while
                    // 110 re-arms it and moves the snapshot to 110.
                    if (Math.abs(this.touchTracker.lastX + seekView.getScrollX() - touchDownX) <= ViewConfiguration.getTouchSlop() &&
                        Math.abs(this.touchTracker.lastY + seekView.getScrollY() - touchDownY) <= ViewConfiguration.getTouchSlop()) {
                        break;
                    }
                }
                scheduleLongPress();
        }
    }

    /**
     * Applies the drag result for the selected clip: reorders masters,
     * moves a master to picture-in-picture, moves a picture-in-picture clip
     * onto the master track, or moves a clip between tracks.
     */
    @Override
    public void onTouchMove(MotionEvent event) {
        LongClickDisplacePresenter presenter = this.displacePresenter;
        float x = this.touchTracker.getCurrentX();
        float downX = this.touchTracker.getAbsoluteDownX();
        float y = this.touchTracker.getCurrentY();
        Clip clip = presenter.clipProvider.getSelectedClip();
        if (clip == null || presenter.drawerManager.findClip(clip.getId()) == null) {
            return;
        }
        // Masters take the reorder path unless trimming; while trimming they use the same
        // track-placement logic as ordinary clips and report through onMasterMoveToPicInPic.
        if (clip instanceof Master) {
            if (!presenter.isTrimming()) {
                // index of the master thumbnail under the finger, skipping the dragged one
                TrackClipDrawer drawer = presenter.dragHelper;
                float startX = drawer.masterStartX + 0.0F;
                int thumbWidth = TimelineDimens.alignedThumbSize();
                List masters = drawer.masterClipStore.getClipList();
                Clip draggedClip = drawer.clipSelection.getSelectedClip();
                boolean movingRight = x > drawer.touchPosition.getAbsoluteDownX();
                int index = 0;
                // Example with masterStartX 0, thumbnail width 100, spacing 10 and masters A, B
                // (dragged), C, with x at 150: the first pass sees 50 < 150 and advances past A to
                // 110. The second pass sees 160 >= 150 and stops at index 1, which becomes 0 when
                // the finger is right of its down position. B adds no width because it is the
                // dragged clip.
                for (; index < masters.size(); index++) {
                    if (thumbWidth / 2 + startX >= x) {
                        if (movingRight) {
                            index--;
                        }
                        break;
                    }
                    if (!((Master) masters.get(index)).equals(draggedClip)) {
                        startX = startX + thumbWidth + drawer.masterSpacing;
                    }
                }
                // A finger past the last thumbnail leaves index equal to the list size, so it is
                // clamped to the last position.
                if (index >= masters.size()) {
                    index = masters.size() - 1;
                }
                ClipMoveListener<Clip, Track<Clip>> listener = presenter.listener;
                if (listener != null) {
                    listener.onMasterMove(presenter.clipProvider.getSelectedClip(), index);
                }
                return;
            }
            Clip selected = presenter.clipProvider.getSelectedClip();
            ClipLayoutState layoutItem = presenter.buildClipInfo(y, selected);
            if (layoutItem != null) {
                presenter.updateNearestSnap(layoutItem);
                Pair<Long, Long> moveTime = presenter.computeMoveTime(x, downX);
                Track layoutTrack = layoutItem.track;
                // A track that accepts the clip at the computed start time is replaced by
                // findTrack's choice for the full time pair, unless the layout is in the
                // insert-line case; otherwise the track under the finger is kept.
                Track track = presenter.canMoveClip(layoutTrack, selected, moveTime.first) && !layoutItem.selected
                        ? presenter.findTrack(selected, moveTime) : layoutTrack;
                // CURRENT is reported only when the chosen track rejects the clip outside the
                // insert-line case; every other combination reports NEAR_MASTER.
                MOVE_TYPE type = !presenter.canMoveClip(track, presenter.clipProvider.getSelectedClip(), moveTime.first) && !layoutItem.selected
                        ? MOVE_TYPE.CURRENT : MOVE_TYPE.NEAR_MASTER;
                // This call also removes the selected clip from the drawer's masterClips, the list
                // drawMasterThumbnails iterates, for the rest of the drag.
                Master master = presenter.dragHelper.removeAndFindMasterAt(x);
                boolean trimming = presenter.isTrimming();
                ClipMoveListener<Clip, Track<Clip>> listener = presenter.listener;
                if (listener != null) {
                    listener.onMasterMoveToPicInPic((Master) presenter.clipProvider.getSelectedClip(), track, type,
                            moveTime.first, moveTime.second, master, trimming);
                }
            }
        } else if (presenter.locked) {
            if (presenter.listener != null) {
                PicInPic pic = (PicInPic) presenter.clipProvider.getSelectedClip();
                Master master = presenter.dragHelper.removeAndFindMasterAt(presenter.view.getCurrentX());
                presenter.listener.onCLipMoveToMaster(pic, master);
            }
        } else {
            Clip selected = presenter.clipProvider.getSelectedClip();
            ClipLayoutState layoutItem = presenter.buildClipInfo(y, selected);
            if (layoutItem != null) {
                presenter.updateNearestSnap(layoutItem);
                Pair<Long, Long> moveTime = presenter.computeMoveTime(x, downX);
                Track layoutTrack = layoutItem.track;
                Track track = presenter.canMoveClip(layoutTrack, selected, moveTime.first) && !layoutItem.selected
                        ? presenter.findTrack(selected, moveTime) : layoutTrack;
                MOVE_TYPE type = !presenter.canMoveClip(track, selected, moveTime.first) && !layoutItem.selected
                        ? MOVE_TYPE.CURRENT : MOVE_TYPE.NEAR_MASTER;
                Track<?> sourceTrack = presenter.drawerManager.getTrackOf(selected);
                // The move goes unreported only when the clip would stay on its own track, in the
                // insert-line case, with that track holding just this one clip.
                if ((!sourceTrack.equals(track) || !layoutItem.selected || sourceTrack.size() > 1) && presenter.listener != null) {
                    // The track count is sampled before the listener runs, so a track added or
                    // removed by the move can be detected afterwards.
                    int trackCount = presenter.drawerManager.getTrackList().size();
                    if (presenter.listener.onClipMove(selected, track, type, moveTime.first, moveTime.second)) {
                        int newTrackCount = presenter.drawerManager.getTrackList().size();
                        int scrollOffset = layoutItem.offset;
                        // When the count is unchanged and the clip moved to a track of higher
                        // order, the scroll shrinks by the clip's bottom offset plus one divider.
                        // Example: offset 120, bottom offset 30 and divider 4 give scrollBy(0,
                        // -86).
                        if (newTrackCount == trackCount) {
                            Track<?> newTrack = presenter.drawerManager.getTrackOf(selected);
                            if (sourceTrack.getOrder() < newTrack.getOrder()) {
                                scrollOffset -= presenter.timeConverter.getClipHandlerFor(selected).getBottomOffset() + TimelineDimens.trackDividerHeight;
                            }
                        }
                        presenter.seekView.scrollBy(0, -scrollOffset);
                    }
                }
            }
        }
    }

    /**
     * Computes the post-drag state for the selected clip.
     * For a master, the presenter state becomes 2 when it is released above
     * the master track outside audio mode, otherwise 1.
     * For a picture-in-picture clip, {@link LongClickDisplacePresenter#locked}
     * is set when it is released at or below the top of the master track.
     */
    @Override
    public void onTouchEnd(MotionEvent event) {
        Clip clip = selectionManager.getSelectedClip();
        float currentY = touchTracker.getCurrentY();
        // Two divider heights of slack below the master track's top. Example with a divider of 4
        // and a top of 500: a release at y 507 gives state 2 for a master and sets locked to false
        // for a picture-in-picture clip. A release at y 508 gives state 1 or sets locked to true.
        int threshold = TimelineDimens.trackDividerHeight * 2;
        // Only masters and picture-in-picture clips are classified; any other selection leaves the
        // state and the locked flag as they were.
        if (clip instanceof Master) {
            Rect masterTrackRect = clipEditor.getBounds();
            // The returned Rect itself is shifted by the vertical scroll so that it compares
            // against the tracker's y.
            masterTrackRect.offset(0, seekView.getScrollY());
            boolean clipAtMasterTrack = masterTrackRect.top > currentY - threshold;
            // In audio drawer mode a master always ends in state 1, whatever the release height.
            boolean modeNotMatchAudio = trackLayout.getDrawerMode() != DrawerMode.AUDIO;
            if (clipAtMasterTrack && modeNotMatchAudio) {
                this.displacePresenter.setState(2);
            } else {
                this.displacePresenter.setState(1);
            }
        } else if (clip instanceof PicInPic) {
            Rect masterTrackRect = trackLayout.getClipHandler(Master.class).getBounds();
            masterTrackRect.offset(0, seekView.getScrollY());
            boolean aboveMaster = currentY - threshold >= masterTrackRect.top;
            this.displacePresenter.locked = aboveMaster;
        }
    }

    /**
     * Triggers long-press scheduling when the view auto-scrolls,
     * ensuring the drag-promotion timer is re-armed even during scroll-based
     * navigation along the timeline.
     */
    @Override
    public void onAutoScroll(AbsAutoScroller.TYPE type, AbsAutoScroller.DIR dir, float speed) {
        // Each non-zero callback re-arms the timer and resets dragging, so drop targets stay
        // hidden while auto-scroll runs and reappear 150 ms after the last non-zero call.
        if (speed != 0) {
            scheduleLongPress();
        }
    }
}

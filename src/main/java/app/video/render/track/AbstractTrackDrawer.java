/*
 * Base seek-bar module for a track type, built on two ClipRenderers. release() creates and wires a
 * primary and a secondary painter. setPaused() makes currentPainter the primary while paused and
 * the secondary otherwise. Most drawing and layout calls delegate to currentPainter. Tracking
 * items on picture-in-picture and master tracks are laid out as rows stacked upward from the track
 * bottom. isModeChanged() records a transition direction, which getTrackIndex() uses to blend the
 * two painters' track heights. release() must run before anything reads the painters or stateLock.
 */
package app.video.render.track;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.bean.track.VideoTrack;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import editor.timeline.clip.layout.TimelineDimens;
import app.video.editor.timeline.ExtendedTimeline;
import video.seek.module.BaseSeekModule;
import app.clip.render.ClipOutlineRenderer;
import app.clip.render.ClipRenderer;
import app.video.transition2.TransitionOverlay;
import app.timeline.keyframe.control.UpperDrawer;

import java.util.List;

public abstract class AbstractTrackDrawer<CLIP extends Clip, TRACK extends Track<CLIP>, PRESENTER extends TrackPresenter<CLIP, TRACK, ?, ?, ?>, DRAWER extends AbstractTrackDrawer<CLIP, TRACK, ?, ?, ?>, TOUCHER extends TrackToucher<CLIP, ?, ?, ?>>
        extends BaseSeekModule<PRESENTER, DRAWER, TOUCHER>
        implements SeekDrawerHost<CLIP, TRACK> {

    /**
     * After release() this points at secondaryPainter, and afterward at whichever painter
     * setPaused() picks.
     */
    public ClipRenderer currentPainter, primaryPainter, secondaryPainter;
    /**
     * Taken from the timeline model. While its isActive() is true, isSuspend() returns the cached
     * suspended flag instead of recomputing it.
     */
    public DrawCheckState stateLock;
    public boolean suspended = false;
    /**
     * 两个 painter 的 Track 高度可能不同，这个变量用于记录高度渐变的方向：
     * 0 = 无变化
     * -1 / 1 = 两个相反的方向
     */
    public int direction = 0;

    /**
     * 创建次渲染器，默认使用
     */
    public abstract ClipRenderer createSecondaryPainter();

    /**
     * 创建主渲染器
     */
    public abstract ClipRenderer createPrimaryPainter();

    /**
     * Builds new painters on every call and wires both the same way. It also resets currentPainter
     * to the secondary painter, which drops any earlier paused choice until setPaused() runs
     * again.
     */
    @Override
    public void release() {
        primaryPainter = createPrimaryPainter();
        primaryPainter.presenter = presenter;
        primaryPainter.drawer = drawer;
        primaryPainter.layoutHelper = dataSource;
        primaryPainter.positionHelper = (ExtendedTimeline) timeline;
        primaryPainter.seekView = seekView;
        primaryPainter.context = seekView.getContext();
        primaryPainter.reset();

        secondaryPainter = createSecondaryPainter();
        secondaryPainter.presenter = presenter;
        secondaryPainter.drawer = drawer;
        secondaryPainter.layoutHelper = dataSource;
        secondaryPainter.positionHelper = (ExtendedTimeline) timeline;
        secondaryPainter.seekView = seekView;
        secondaryPainter.context = seekView.getContext();
        secondaryPainter.reset();

        currentPainter = secondaryPainter;
        stateLock = timeline.getTimelineModel();
    }

    public void drawClipOverlay(Canvas canvas, CLIP clip, Rect bounds, float progress) {
        primaryPainter.drawClipAtTime(canvas, clip, bounds, progress, null);
    }

    @Override
    public boolean hasChanges() {
        return currentPainter == primaryPainter;
    }

    @Override
    public int getBottomOffset() {
        return currentPainter.getClipHeight();
    }

    @Override
    public TRACK getTrack() {
        return presenter.templateTrack;
    }

    @Override
    public Rect getRect() {
        // The drawer supplies only the bottom, and the top comes from the timeline's track height.
        // The scroll offset then moves the rect into content coordinates, so a width of 1080 with
        // scrollX 300 spans 300 to 1380.
        final Rect result = new Rect();
        final Rect bounds = drawer.getBounds();
        result.set(0, bounds.top, seekView.getMeasuredWidth(), bounds.bottom);
        result.top = timeline.getTrackHeight();
        result.offset(seekView.getScrollX(), seekView.getScrollY());
        return result;
    }

    public void removeFxTracks(List<Track<?>> list) {
        final List<?> fxClips = dataSource.getClipsByType(VideoFxClip.class);
        if (fxClips == null) return;
        list.removeAll(fxClips);
    }

    @Override
    public void fillRect(CLIP clip, Rect rect) {
        currentPainter.prepareClip(clip, rect);
    }

    @Override
    public ClipRect fillClipRect(CLIP clip, ClipRect rect) {
        // Tries the presenter's tracks through the current painter first, then each
        // picture-in-picture track, then the master track, and stops at the first hit.
        // findTrackingRect writes rect while searching, so rect's contents mean nothing when null
        // is returned.
        boolean changed = false;
        final List<TRACK> tracks = presenter.getTracks();
        for (int index = 0; index < tracks.size(); index += 1) {
            final Track track = tracks.get(index);
            if (currentPainter.computeNeighborClipRect(clip, track, rect, null) != null) {
                changed = true;
                break;
            }
        }

        if (!changed) {
            final List<PicInPicTrack> picInPicTracks = dataSource.getPicInPicManager().getTracks();
            final MasterTrack masterTrack = dataSource.getMasterTrack();
            for (int index = 0; index < picInPicTracks.size(); index += 1) {
                if (findTrackingRect(clip, picInPicTracks.get(index), rect) != null) {
                    changed = true;
                    break;
                }
            }
            if (!changed) changed = findTrackingRect(clip, masterTrack, rect) != null;
        }
        return changed ? rect : null;
    }

    /**
     * The horizontal span starts from the child's start and end in the master timeline. These are
     * converted to global time by the owning item, then to a timeline position plus the start
     * offset, and truncated to int. The bottom is kept and the top is derived from it, so bottom
     * 500 with height 40 gives top 460.
     */
    public final void layoutTrackingItem(ITrackingItem item, Rect rect, AbsTracking3DItem child) {
        final double startOffset = timeline.getStartOffset();
        rect.left = (int) (timeline.timeToSeconds(item.convertGlobalTimeStamp(child.getStartInMaster())) + startOffset);
        final double endOffset = timeline.getStartOffset();
        rect.right = (int) (timeline.timeToSeconds(item.convertGlobalTimeStamp(child.getEndInMaster())) + endOffset);

        // 有选中的跟踪项时，按其所在轨道的渲染器决定高度
        final AbsTracking3DItem selected;
        final int height;
        if (dataSource.getSelectedTracking() != null
                && (selected = dataSource.getSelectedTracking().second) != null
                && selected.getOriginClip() != null) {
            final SeekDrawerHost host = timeline.getClipHandlerFor(selected.getOriginClip());
            // The selected child takes its height from the host's getDrawerState() renderer and
            // the other children from getPresenterState(). In this class those are the primary and
            // secondary painters.
            height = (child.equals(selected) ? host.getDrawerState() : host.getPresenterState()).getClipHeight();
        } else {
            height = TimelineDimens.trackingItemHeight;
        }
        rect.top = rect.bottom - height;
    }

    /**
     * Returns rect set to the row whose child's origin clip has the same id as clip. Returns null
     * when no row matches or the track has no clips.
     */
    public final ClipRect findTrackingRect(CLIP clip, VideoTrack<? extends Clip> track, ClipRect rect) {
        final List<? extends Clip> clips = track.getClips();
        if (clips == null) return null;

        final Rect trackRect = new Rect();
        timeline.computeTrackBounds(track, trackRect);
        for (Clip each : clips) {
            if (!(each instanceof ITrackingItem)) continue;

            final ITrackingItem trackingItem = (ITrackingItem) each;
            final List<AbsTracking3DItem> children = trackingItem.getTracking3DItems();
            final int count = children.size();
            // 从轨道底部向上逐行排列跟踪项
            final int bottom = trackRect.bottom - getBottomOffset() - TimelineDimens.trackingItemSpacing;
            final Rect itemRect = new Rect(0, bottom - TimelineDimens.trackingItemHeight, 0, bottom);
            for (int index = count - 1; index >= 0; index -= 1) {
                final AbsTracking3DItem child = children.get(index);
                layoutTrackingItem(trackingItem, itemRect, child);
                rect.set(itemRect);
                if (clip.getId().equals(child.getOriginClip().getId())) return rect;
                itemRect.offset(0, -(itemRect.height() + TimelineDimens.trackingItemSpacing));
            }
        }
        return null;
    }

    @Override
    public ClipRect fillTrackingRect(CLIP clip, AbsTracking3DItem child, ClipRect bounds) {
        return currentPainter.transformClipRect(clip, child, bounds);
    }

    @Override
    public void drawClip(Canvas canvas, Clip clip, float progress, UpperDrawer drawer, UpperDrawer masterDrawer, TransitionOverlay overlay) {
        currentPainter.drawClipTransition(canvas, clip, progress, drawer, masterDrawer, overlay);
    }

    @Override
    public void clear() {
        for (TRACK each : presenter.getTracks()) {
            each.clearHighlight();
        }
    }

    @Override
    public void setPaused(boolean paused) {
        // Invalidating makes the next draw use the newly chosen painter. The suspend hooks then
        // notify the presenter's seek listeners, and subclasses may override them.
        currentPainter = paused ? primaryPainter : secondaryPainter;
        seekView.invalidate();

        if (paused) onEnterSuspend();
        else onExitSuspend();
    }

    public void onEnterSuspend() {
        presenter.notifySeekListeners(true);
    }

    public void onExitSuspend() {
        presenter.notifySeekListeners(false);
    }

    @Override
    public boolean isSuspend() {
        if (stateLock.isActive()) return suspended;

        boolean states = false;
        // The drawer is suspended only during playback, and only when a class in the drawer mode's
        // suspend list is this drawer's class or a supertype of it. The result is stored for the
        // active-lock branch above.
        if (timeline.isPlaying()) {

            final List<?> list = timeline.getDrawerMode().getSuspendDrawers();
            if (list != null) {
                for (Object each : list) {
                    if (((Class<?>) each).isAssignableFrom(getClass())) {
                        states = true;
                        break;
                    }
                }
            }
        }

        suspended = states;
        stateLock.check();

        return suspended;
    }

    @Override
    public void addHighlight(Track track, long startInTrack, long endInTrack) {
        if (!presenter.getTracks().contains(track)) return;
        track.addHighlight(startInTrack, endInTrack);
    }

    @Override
    public void removeHighlight(Track track, long startInTrack, long endInTrack) {
        if (!presenter.getTracks().contains(track)) return;
        track.removeHighlight(startInTrack, endInTrack);
    }

    @Override
    public boolean isModeChanged(int action, DrawerMode sourceDrawerMode, DrawerMode targetDrawerMode) {
        boolean positionChanged = false;
        // A direction is worked out only when a mode is missing or both modes draw tracks the same
        // way. Otherwise direction resets to 0 and false is returned.
        if (sourceDrawerMode == null || targetDrawerMode == null || sourceDrawerMode.getTrackDrawDirection() == targetDrawerMode.getTrackDrawDirection()) {
            switch (action) {
                case 0:
                    // Action 0 compares this class's activation before and after the change.
                    // Active to inactive gives -1, inactive to active gives 1, and no change gives
                    // 0.
                    final boolean lastActivation = (sourceDrawerMode != null && sourceDrawerMode.getActiveDrawers().contains(getClass()));
                    final boolean currentActivation = (targetDrawerMode != null && targetDrawerMode.getActiveDrawers().contains(getClass()));
                    if (lastActivation && !currentActivation) {
                        direction = -1;
                    } else if (!lastActivation && currentActivation) {
                        direction = 1;
                    } else {
                        direction = 0;
                    }
                    break;
                case 1:
                    // Actions 1 and 2 read only the source mode. If this class is inactive there,
                    // action 1 gives -1 and action 2 gives 1; if it is active, both give 0.
                    if (sourceDrawerMode.getActiveDrawers().contains(getClass()))
                        direction = 0;
                    else direction = -1;
                    break;
                case 2:
                    if (sourceDrawerMode.getActiveDrawers().contains(getClass()))
                        direction = 0;
                    else direction = 1;
                    break;
                case 3:
                    direction = 0;
                    break;
            }

            // An action outside 0 to 3 keeps the previous direction, so the result reflects that
            // older value.
            positionChanged = direction != 0;
        } else {
            direction = 0;
        }

        return positionChanged;
    }

    @Override
    public int getTrackIndex(TRACK track, float fraction) {
        // Yields a height, not an index: the current height plus the primary-minus-secondary
        // difference times direction and fraction. For example, primary 120, secondary 80,
        // direction 1 and fraction 0.5, with the secondary painter current, give 80 + 40 * 0.5 =
        // 100.
        final int sourceHeight = primaryPainter.getTrackHeight(track),
                lastHeight = secondaryPainter.getTrackHeight(track);
        return (int) ((sourceHeight - lastHeight) * direction * fraction) + currentPainter.getTrackHeight(track);
    }

    @Override
    public ClipRenderer getDrawerState() {
        return primaryPainter;
    }

    @Override
    public ClipRenderer getPresenterState() {
        return secondaryPainter;
    }

    @Override
    public Rect getBounds() {
        // The data source's list is filtered in place. At least one non-fx track must remain,
        // because the last element is read without a size check.
        final List<Track<?>> list = dataSource.getTrackList();
        removeFxTracks(list);
        final Track<?> last = list.get(list.size() - 1);
        final int master_top = timeline.getClipHandler(Master.class).getBounds().top,
                track_bottom = timeline.getTrackBounds(last).top;

        // Left and right stay 0. The area runs from the top of the last remaining track to the top
        // of the Master handler's bounds.
        return new Rect(0, track_bottom, 0, master_top);
    }

    @Override
    public Integer getInActiveBgColor(Class<? extends CLIP> clipClazz) {
        // Only a secondary painter that is a ClipOutlineRenderer can supply a colour; any other
        // painter gives null.
        if (secondaryPainter instanceof ClipOutlineRenderer)
            return ((ClipOutlineRenderer) secondaryPainter).getClipColor(clipClazz);
        return null;
    }
}

/*
 * Holds the timeline's current selection and turns edge drags into changes of clip start, end, in
 * point and out point. Selection goes through selectInternal and trySelect, which apply the lock,
 * filter and drawer-mode checks, store the resolved item and its owning clip, and notify the
 * SelectorEventListener. Resizing is stateful: startSelectorTouch saves the clip's start, end, in
 * point, out point and the current time. moveSelector, clampOffset and canSnap all measure from
 * that saved state, so startSelectorTouch must run before any move. tokens is a busy list: while
 * it is non-empty, seekTo never clears the selection, and posted runnables remove the presenter
 * from it again.
 */
package app.timeline.selector;

import androidx.annotation.Nullable;

import app.util.store.AppContext;
import editor.timeline.clip.layout.TimelineDimens;
import video.seek.module.BaseSeekModule;
import app.video.editor.timeline.ClipFilter;

import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.IRightEdgeClip;
import com.eltator.library.video.bean.clip.ISelectable;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.widget.seek.module.selector.SelectorToucher;
import com.eltator.library.video.widget.seek.module.selector.SelectorToucher.SELECTOR;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.tracking.TrackingStickerAdjustPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SelectorPresenter extends BaseSeekModule<SelectorPresenter, SelectorFrameDrawer, SelectorToucher> implements SelectionController {

    /**
     * The current selection; null means nothing is selected. getCurrentClip, hasLimitedDuration
     * and the edge methods dereference it, so they need a selection.
     */
    public ISelectable selectedItem;
    /**
     * The clip that owns selectedItem, as returned by the data source. For a tracking item,
     * getTrackingPair casts it to ITrackingItem.
     */
    public Clip selectedClip;
    /**
     * The selection before the last successful trySelect, exposed by getFocusedClip until
     * ClearFlagRunnable nulls it on the main handler.
     */
    public ISelectable previousItem;
    /**
     * Saved by startSelectorTouch. moveSelector sets the new start, end and in point relative to
     * these values, not to the clip's live ones, so a drag never accumulates its own earlier
     * moves.
     */
    public long clipStart, clipEnd;
    public long inPoint, outPoint;
    /**
     * timelineEnd caps the end of IRightEdgeClip clips. It is refreshed at touch start and again
     * on the final size notification.
     */
    public long playDuration, timelineEnd;
    public long touchTime;
    /**
     * Set by clearSelection and cleared by resetState. While set, trySelect refuses to clear the
     * selection with null but still allows switching to another item.
     */
    public boolean selectionLocked = false;
    /**
     * Changed through setLocked; it must be true for trySelect to register the click token.
     */
    public boolean enabled = true;
    /**
     * Busy markers; seekTo does nothing while any are present. The presenter itself is added and
     * removed as a token.
     */
    public List<Object> tokens = new ArrayList<>();
    /**
     * Each hideSelector call pushes one entry and each isEditable call pops one; trySelect refuses
     * every change while any entry remains.
     */
    public Stack<Object> lockStack = new Stack<>();
    /**
     * Filters checked for non-null selections. removeListener adds a filter once, and
     * addSelectionListener removes one.
     */
    public List<ClipFilter> filters = new ArrayList<>();
    /**
     * Single filter consulted only when the selection is being cleared; removeSelectionListener
     * assigns it.
     */
    public ClipFilter filter;
    public SelectorEventListener listener;
    /**
     * Whether the moving edge was snapped on the previous move. onSelectorAttach fires only on the
     * change from not snapped to snapped.
     */
    public boolean attached;
    /**
     * Snap candidates, rebuilt on every move. snapTarget is the candidate nearest the moving edge,
     * or null when there are none.
     */
    public List<Long> snapTimes = new ArrayList<>();
    public Long snapTarget = null;

    public SelectorPresenter(SelectorEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void seekTo(long timestamp) {
        // Nothing happens while a token is held, for example right after a click-driven selection
        // or while a resize is in progress.
        if(tokens.size() != 0) {
            return;
        }

        Clip clip = getSelectedClip();

        if (clip != null) {
            if (clip instanceof Master) {
                // Uses OR, with a margin of 100000 / 3 = 33333 in integer arithmetic. For example,
                // seeking to 1,000,000 deselects a master whose in point is at or after 966,667 or
                // whose out point is at or before 1,033,333. A master spanning 0 to 5,000,000
                // stays selected.
                if (clip.getInPoint() >= timestamp - 100000 / 3 || clip.getOutPoint() <= timestamp + 100000 / 3) {
                    select(null);
                }
            }
        }
    }

    /**
     * True for a Master that isn't a replace item. Such clips scroll by startValue on left drags,
     * and their snap candidate is only the playhead shifted by the drag.
     */
    public boolean isPlainMaster(Clip clip) {
        return clip instanceof Master && !((Master) clip).isReplaceItem();
    }

    @Override
    public void releaseSelector() {
        // The selector is hidden until playback pauses.
        drawer.visible = false;
        // Redraws at once so the hidden frame disappears.
        drawer.seekView.invalidate();
    }

    @Override
    public void refresh() {
        if(selectedItem == null) {
            return;
        }

        // Passes null, so this clears the selection, subject to trySelect's locks and filters.
        selectInternal(null, true, true, true);
    }

    @Override
    public void pausePlayback() {
        drawer.visible = true;
        drawer.seekView.invalidate();
    }

    @Override
    public void notifyChanged(Object token, boolean removed) {
        // true removes the token and false adds it. Adding the same token twice needs two
        // removals, because List.remove drops only the first occurrence.
        if(removed) {
            tokens.remove(token);
        } else {
            tokens.add(token);
        }
    }

    @Override
    public boolean onDoubleTap(Clip clip) {
        return listener.onDoubleTap(clip);
    }

    @Override
    public void clearSelection() {
        // Only blocks clearing; the current selection is kept until resetState releases the lock.
        selectionLocked = true;
    }

    @Override
    public void setLocked(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void hideSelector() {
        lockStack.push(new Object());
    }

    @Override
    public boolean isEditable() {
        // The answer also consumes an entry: after two hideSelector calls, the first two
        // isEditable calls return true and the third returns false.
        boolean notEmpty = !lockStack.empty();
        if (notEmpty) lockStack.pop();
        return notEmpty;
    }

    @Override
    public void resetState() {
        selectionLocked = false;
    }

    @Override
    public boolean selectInternal (ISelectable item, boolean isUserClick, boolean focus, boolean guard) {
        // For null the result is true whatever trySelect decides; for any other item it is
        // trySelect's own result.
        if(item == null) {
            trySelect(item, isUserClick, focus, guard);
            return true;
        } else {
            return trySelect(item, isUserClick, focus, guard);
        }
    }

    /* re-selects the current item if it still exists, otherwise clears the selection */
    public final void refreshSelection() {
        if(selectedItem == null) {
            return;
        }

        // Resolves the current item again through the data source; a null result means the item no
        // longer resolves.
        SelectedItem selectedItem = dataSource.getSelectedItemOf(this.selectedItem);

        if (selectedItem != null) {
            select(selectedItem.selected);
        } else {
            // The clear lock is lifted only around this select(null) and restored afterwards, so
            // an item that no longer resolves is dropped even after clearSelection. An entry on
            // lockStack can still block the call.
            boolean selected = selectionLocked;
            if (selected) {
                selectionLocked = false;
            }

            select(null);

            if (selected) {
                selectionLocked = true;
            }
        }
    }

    public final boolean  trySelect(ISelectable newItem, boolean isUserClick, boolean unlock, boolean clicked) {
        // Checks run in order, and the first failing one returns false with no state changed. Any
        // hideSelector entry blocks every change.
        if (!lockStack.empty()) {
            return false;
        }

        if (selectionLocked && newItem == null) {
            return false;
        }

        // Choosing the object that is already selected changes nothing and returns false. A Clip
        // also fires onReselectItem. When both are null, the call just returns false.
        if (this.selectedItem == newItem) {
            if(newItem instanceof Clip) {
                listener.onReselectItem((Clip) newItem);
            }
            return false;
        }

        // While a tracking item is selected, selecting the clip it came from is ignored.
        if (this.selectedItem != null && this.selectedItem instanceof AbsTracking3DItem) {
            if (((AbsTracking3DItem) this.selectedItem).getOriginClip() == newItem) {
                return false;
            }
        }

        if(newItem != null && !newItem.isCanSelected()) {
            return false;
        }

        if(newItem != null)  {
            // Every filter must accept a Clip. Because the second check sits inside the loop, a
            // tracking item is rejected whenever a Clip is selected and at least one filter
            // exists; with no filters it passes.
            for(ClipFilter filter : filters) {
                 if(newItem instanceof Clip && !filter.accept((Clip) newItem)) {
                    return false;
                 }

                 if(newItem instanceof AbsTracking3DItem && selectedItem instanceof Clip) {
                     return false;
                 }
            }
        } else {
            // Clearing consults only the single filter, and only when one is set; it is called
            // with null.
            if(filter != null) {
                if(!filter.accept(null)) {
                    return false;
                }
            }
        }

        // In replacing mode only replace-item masters can be selected; clearing is still allowed.
        if(timeline.getDrawerMode() == DrawerMode.REPLACING && newItem != null) {
            ISelectable item = newItem;

            if(!(item instanceof Master)  || !((Master) item).isReplaceItem()) {
                return false;
            }
        }

        // Saved before the lookup so getFocusedClip sees the old selection until ClearFlagRunnable
        // runs.
        previousItem = selectedItem;

        // A null lookup result leaves nothing selected, and the method still goes on to return
        // true.
        SelectedItem selectedItem = dataSource.getSelectedItemOf(newItem);

        if (selectedItem != null) {
            this.selectedItem = selectedItem.selected;
            selectedClip = selectedItem.belongClip;
        } else {
            this.selectedItem = null;
            selectedClip = null;
        }

        seekView.invalidate();

        // The token is added only when unlock, enabled and the timeline's shouldFocus all pass and
        // clicked is true. The posted RemoveSelfRunnable removes it again once the data source
        // runs it, and seekTo is held off until then.
        if(unlock && enabled && timeline.shouldFocus(clicked)) {
            if(clicked) {
                tokens.add(this);
                dataSource.post(new RemoveSelfRunnable(this));
            }
        }

        if(isUserClick && listener != null) {
            // selectedItem here is the local lookup result, which shadows the field.
            if(selectedItem == null) {
                listener.onSelectItem(null);
                listener.onSelectTrackableItem(null, null);
            } else {
                ISelectable selectable = selectedItem.selected;

                if(selectable instanceof  Clip) {
                    listener.onSelectItem((Clip) selectable);
                } else if(selectable instanceof AbsTracking3DItem) {
                    listener.onSelectTrackableItem((ITrackingItem) selectedItem.belongClip, (AbsTracking3DItem) selectable);
                } else {
                    // A selection that is neither a Clip nor a tracking item throws after the
                    // fields have already been updated.
                    throw new IllegalArgumentException("error Clip type");
                }
            }
        }

        // Posted after every successful change, so previousItem stays readable only until the main
        // handler runs this task.
        AppContext.Holder.INSTANCE.mainHandler.post(new ClearFlagRunnable(this));
        return true;
    }

    public SelectorToucher.SELECTOR startSelectorTouch(SelectorToucher.SELECTOR selector) {
        // Without a selection, or when the selection is an Ending, no edge can be grabbed.
        if (selectedItem == null) {
            return null;
        }

        if(selectedItem instanceof Ending) {
            return null;
        }

        Clip clip = selectedItem.toClip();

        clipStart = clip.getStart();
        clipEnd = clip.getEnd();
        playDuration = clip.getPlayDuration();
        inPoint = clip.getInPoint();
        // outPoint is computed as in point plus play duration, not read from the clip.
        outPoint = inPoint + playDuration;
        touchTime = dataSource.getCurrentTime();

        dataSource.updateToken(this, false);

        if (listener != null) {
            listener.onSelectorTouched(clip, selector);
        }

        // Saved so the right edge of an IRightEdgeClip can't pass the timeline's end during this
        // drag.
        timelineEnd = dataSource.getDuration();

        return selector;
    }

    public void moveSelector(SelectorToucher.SELECTOR selector, SelectorSizeState state, boolean stick) {
        boolean back;

        // Converts the total drag startValue + currentValue into a time offset; an offset of zero
        // or less counts as backward.
        long offset = timeline.secondsToTime(state.startValue + state.currentValue);

        state.timestamp = offset;

        // With stick, only the timestamp is clamped, and the SelectorValueSyncer sets currentValue
        // to targetValue whenever a limit applies. Without stick, the amount clamped off is folded
        // back into startValue instead. For example, a backward offset of -5000 clamped to 3000
        // gives timestamp -3000 and adds the seconds for 2000 to startValue, so the next move
        // starts at the limit.
        if(stick) {
            back = offset <= 0;
            long val = clampOffset(selector, back, Math.abs(offset), new SelectorValueSyncer(state));

            state.timestamp = back ? -val : val;
        } else {
            back = offset <= 0;
            long val = clampOffset(selector, back, Math.abs(offset), null);

            float trueVal = (float) timeline.timeToSeconds(val - Math.abs(offset));

            if(back) {
                trueVal = -trueVal;
                val = -val;
            }

            state.startValue += trueVal;
            state.timestamp = val;
        }

        boolean sticked = false;

        Clip clip = getCurrentClip();
        Clip relative = getCurrentClip();

        long timestamp  = state.timestamp;
        long distance = timeline.secondsToTime(TimelineDimens.attachDistance);
        long clock = dataSource.getCurrentTime();

        // The time the moving edge would land on: the saved in point or out point shifted by the
        // clamped offset.
        long focus = selector == SELECTOR.LEFT ? inPoint + timestamp : outPoint + timestamp;

        snapTimes.clear();

        // For a plain master's left edge, the playhead candidate is the playhead saved at touch
        // time plus the drag, not the live current time.
        if(selector == SELECTOR.LEFT && isPlainMaster(relative)) {
            long moved = timeline.secondsToTime(state.currentValue);

            clock = touchTime + moved;
        }

        if(canSnap(selector, focus, clock, distance)) {
            snapTimes.add(clock);
        }

        // Clips other than plain masters also snap to the ranges of related clips. Replace items
        // use the other replace masters plus their linked recognized clip. All other clips use
        // every master plus the clips of the same base class, or of PasterClip for pasters.
        if(!isPlainMaster(relative)) {
            List<Clip> relatedClips = new ArrayList<>();

            if(relative instanceof Master && ((Master) relative).isReplaceItem()) {
                Master replace = (Master) relative;

                relatedClips.addAll(dataSource.getReplaceMasters());
                relatedClips.add(dataSource.findClip(replace.getReplaceRecognizedLinkedId()));
            } else {
                relatedClips.addAll(dataSource.getClips(Master.class, false));
                relatedClips.addAll(dataSource.getClips(relative instanceof PasterClip ? PasterClip.class : relative.getBaseClass(), false));
            }

            for(int i = 0; i < relatedClips.size(); ++i) {
                Clip ref = relatedClips.get(i);

                // Compared by identity, so the edited clip never snaps to its own range.
                if(ref == relative) {
                    continue;
                }

                long[] points = dataSource.getClipRange(ref);

                for(long point : points) {
                    if(canSnap(selector, focus, point, distance)) {
                        snapTimes.add(point);
                    }
                }
            }
        }

        if(snapTimes.size() == 0) {
            snapTarget = null;
        } else {
            // The nearest candidate wins, and the strict comparison keeps the first of equally
            // near ones. For example, focus 10,000 with candidates 9,200 and 10,500 picks 10,500.
            long index = 0, min = Long.MAX_VALUE;

            for (long point : snapTimes) {
                long temp = Math.abs(focus - point);

                if (temp < min) {
                    min = temp;
                    index = point;
                }
            }

            snapTarget = index;
            // The offset is rewritten so the edge lands exactly on the target, and startValue is
            // recomputed so that startValue + currentValue matches it.
            state.timestamp = index - (selector == SELECTOR.LEFT ? inPoint : outPoint);
            state.startValue = (float) timeline.timeToSeconds(state.timestamp) - state.currentValue;

            sticked = true;
        }

        if(!attached && sticked) {
            if(listener != null) {
                listener.onSelectorAttach(clip, selector);
            }
        }

        attached = sticked;

        clip = getCurrentClip();

        long curPoint = state.timestamp;
        // Time offsets are scaled by speed to get the start and end changes; for example, speed 2
        // and an offset of 1,000 move start by 2,000 while the in point moves by 1,000.
        long calcTimestamp = Math.round(clip.getSpeed() * curPoint);

        if(selector == SELECTOR.LEFT) {
            // Without a limited attach item, end returns to the saved value. A negative start is
            // then set to 0, with end extended by the same amount to keep the length; for example,
            // start -300 and end 5000 become 0 and 5300.
            boolean isLimited = hasLimitedDuration();

            clip.setStart(clipStart + calcTimestamp);
            clip.setInPoint(inPoint + curPoint);

            if(!isLimited) {
                clip.setEnd(clipEnd);

                if (clip.getStart() < 0) {
                    clip.setEnd(clip.getEnd() - clip.getStart());
                    clip.setStart(0);
                }
            }

            // Start is kept at least 33333 before end, but never below 0, so a clip ending before
            // 33333 can end up shorter.
            if(clip.getEnd() - clip.getStart() < 100000 / 3) {
                clip.setStart(Math.max(0, clip.getEnd() - 100000 / 3));
            }

            if (clip.getStart() < 0) {
                clip.setStart(0);
            }
        } else if(selector == SELECTOR.RIGHT) {
            clip.setEnd(clipEnd + calcTimestamp);

            // For an IRightEdgeClip, end is capped so that in point plus end stays within the
            // timeline end saved at touch time.
            if(clip instanceof IRightEdgeClip) {
                if (clipEnd + calcTimestamp + clip.getInPoint() > timelineEnd) {
                    clip.setEnd(timelineEnd - clip.getInPoint());
                }
            }

            // If the out point missed the snap target, end is corrected by the remaining gap
            // scaled by speed, and the out point is pinned to the target.
            if(snapTarget != null && clip.getOutPoint() != snapTarget) {
                long point = snapTarget;
                long offPoint = point - clip.getOutPoint();

                clip.setEnd(Math.round(clip.getEnd() + clip.getSpeed() * offPoint));
                clip.setFixOutPoint(point);
            }

            // The minimum length is applied first and the attach item's limited duration last, so
            // the limit wins when the two conflict.
            if(clip.getEnd() - clip.getStart() < 100000 / 3) {
                clip.setEnd(clip.getStart() + 100000 / 3);
            }

            if(clip.getEnd() > clip.getAttachItem().getLimitedDuration()) {
                clip.setEnd(clip.getAttachItem().getLimitedDuration());
            }
        }

        // Masters are pushed back to the data source after every move.
        if(clip instanceof Master) {
            Master master = (Master) clip;

            dataSource.updateMaster(master);
        }

        seekView.invalidate();
    }

    public void notifySelectorSize(SelectorToucher.SELECTOR selector, SelectorSizeState state, boolean moved) {
        // moved=false only reports progress. moved=true refreshes timelineEnd, reports the final
        // size together with the saved in and out points, schedules the scroll to the moved edge
        // and posts the task that removes the presenter's token.
        Clip clip = getCurrentClip();

        if(!moved) {
            if(listener != null) {
                listener.onSelectorSizeMoved(clip, selector);
            }
        } else {
            timelineEnd = dataSource.getDuration();

            listener.onSelectorSizeChanged(clip, selector, state, inPoint, outPoint);

            if (selector == SelectorToucher.SELECTOR.LEFT) {
                AppContext.Holder.INSTANCE.mainHandler.post(new ScrollToInPoint(this, clip));
            } else {
                AppContext.Holder.INSTANCE.mainHandler.post(new ScrollToOutPoint(this, clip));
            }

            dataSource.post(new RemoveSelfTask(this));
        }
    }

    @Nullable
    @Override
    public Clip getFocusedClip() {
        // The previous selection as a Clip, readable only until ClearFlagRunnable runs; it is null
        // if the previous selection wasn't a Clip.
        return previousItem instanceof Clip ? (Clip) previousItem : null;
    }

    @Nullable
    @Override
    public Clip getSelectedClip() {
        // Returns the selection itself, not selectedClip, so it is null while a tracking item is
        // selected.
        return selectedItem instanceof Clip ? (Clip) selectedItem : null;
    }

    @Override
    public SelectedItem getSelectedItem() {
        // Builds a new instance on every call; compare results with equals.
        return selectedItem == null ? null : new SelectedItem(selectedItem, selectedClip);
    }

    @Override
    public void addSelectionListener(ClipFilter filter) {
        // Removes the filter if it is present; a filter that isn't in the list is ignored.
        if(!filters.contains(filter)) {
            return ;
        }

        filters.remove(filter);
    }

    @Override
    public void removeSelectionListener(ClipFilter filter) {
        // Replaces the single filter consulted when clearing; null disables it.
        this.filter = filter;
    }

    /* whether the edge may snap to the given time without breaking the clip's limits */
    public final boolean canSnap(SELECTOR selector, long point, long source, long length) {
        boolean valid;

        Clip clip = getCurrentClip();

        // Candidates farther than length from the edge's target time are rejected first.
        if(Math.abs(point - source) <= length) {
            if(selector == SELECTOR.LEFT) {
                long end = outPoint;
                // Left edge: at least 33333 must remain before the saved out point, and with a
                // limited attach item the speed-scaled start must not go negative. For example,
                // speed 1, clipStart 500, inPoint 2,000 and source 1,000 give a start of -500,
                // which is rejected when the duration is limited.
                long start = Math.round(clip.getSpeed() * (source - inPoint) + clipStart);

                valid = end - source >= 100000 / 3;
                valid &= !(hasLimitedDuration() && start < 0);
            } else {
                long start = inPoint;
                // Right edge: the candidate must be at least 33333 after the saved in point, and
                // the speed-scaled end must stay within the attach item's limited duration.
                long end = Math.round(clip.getSpeed() * (source - outPoint) + clipEnd);

                valid = source - start >= 100000 / 3;
                valid &= end <= clip.getAttachItem().getLimitedDuration();
            }
        } else {
            valid = false;
        }

        return valid;
    }

    @Override
    public void removeListener(ClipFilter listener) {
        // Adds the filter only once; duplicates are ignored.
        if(filters.contains(listener)) {
            return;
        }

        filters.add(listener);
    }

    @Override
    public void onRecordStart(AbsRecord record) {
        // Recording start and pause both revalidate the selection against the data source;
        // stopping does nothing.
        refreshSelection();
    }

    @Override
    public void onRecordStop(AbsRecord record) {

    }

    @Override
    public void onRecordPause(AbsRecord record) {
        refreshSelection();
    }

    public final Clip getCurrentClip() {
        // Requires a selection; with none, the call throws a NullPointerException.
        return selectedItem.toClip();
    }

    /**
     * Takes an absolute offset (not yet scaled by speed) and shrinks it until the edge respects
     * every limit, then returns the reduced value. Limits are applied one after another, each to
     * what the previous one left. When a callback is given, every applied limit calls
     * SelectorValueSyncer.onValueChanged.
     */
    public final long clampOffset(SelectorToucher.SELECTOR selector, boolean back, long offset, OffsetCallback callback) {
        Clip clip = getCurrentClip();

        long speedOffset = Math.round(clip.getSpeed() * offset);

        if(selector == SELECTOR.LEFT) {
            if (back) {
                // Left edge moving backward: with a limited attach item, the speed-scaled start
                // must not drop below 0. For example, clipStart 1,000, speed 2 and offset 800 give
                // a start of -600, so the offset shrinks by 600 / 2 = 300 to 500.
                long orientation = clipStart - speedOffset;

                if (hasLimitedDuration() && orientation < 0) {
                    orientation = Math.abs(orientation);

                    offset = Math.round(offset - orientation / clip.getSpeed());

                    if(callback != null) {
                        ((SelectorValueSyncer) callback).onValueChanged(orientation);
                    }
                }

                // Clips other than plain masters also keep the in point at or above 0, or at or
                // above the owning clip's in point for a tracking item.
                if(!isPlainMaster(clip)) {
                    orientation = inPoint - offset;

                    long limit = selectedItem instanceof AbsTracking3DItem ? selectedClip.getInPoint() : 0;

                    if (orientation < limit) {
                        orientation = Math.abs(orientation - limit);

                        offset -= orientation;

                        if (callback != null) {
                            ((SelectorValueSyncer) callback).onValueChanged(orientation);
                        }
                    }
                }

                // Non-master clips can't move before the previous clip's out point; replace-item
                // masters can't move before the previous master's in point.
                if(!(clip instanceof Master)) {
                    Clip ref = dataSource.getPrevClip(clip);

                    if(ref != null) {
                        orientation = inPoint - offset;

                        if (orientation < ref.getOutPoint()) {
                            orientation = ref.getOutPoint() - orientation;
                            offset -= orientation;

                            if (callback != null) {
                                ((SelectorValueSyncer) callback).onValueChanged(orientation);
                            }
                        }
                    }
                } else {
                    Master master = (Master) clip;

                    if(master.isReplaceItem()) {
                        Master ref = (Master) dataSource.getPrevClip(clip);

                        if(ref != null) {
                            orientation = inPoint - offset;

                            if (orientation < ref.getInPoint()) {
                                orientation = ref.getInPoint() - orientation;
                                offset -= orientation;

                                if (callback != null) {
                                    ((SelectorValueSyncer) callback).onValueChanged(orientation);
                                }
                            }
                        }
                    }
                }
            } else {
                // Left edge moving forward: start must stay at least 33333 before the clip's
                // current end.
                long orientation = clipStart + speedOffset;

                if (orientation > clip.getEnd() - 100000 / 3) {
                    offset = Math.round(offset - (orientation - (clip.getEnd() - 100000 / 3)) / clip.getSpeed());

                    if(callback != null) {
                        ((SelectorValueSyncer) callback).onValueChanged(orientation - (clip.getEnd() - 100000 / 3));
                    }
                }
            }
        } else {
            // Right edge moving backward: end must stay at least 33333 after the clip's current
            // start.
            if(back) {
                if(clip.getStart() + 100000 / 3 > clipEnd - speedOffset) {
                    long orientation = clip.getStart() + 100000 / 3 - (clipEnd - speedOffset);

                    offset = Math.round(offset - orientation / clip.getSpeed());

                    if(callback != null) {
                        ((SelectorValueSyncer) callback).onValueChanged(orientation);
                    }
                }
            } else {
                // Right edge moving forward: end is capped at the attach item's limited duration.
                // The edge is then capped at the next clip's in point, or at the next master's out
                // point for replace masters.
                long orientation = clipEnd + speedOffset;

                if (orientation > clip.getAttachItem().getLimitedDuration()) {
                    orientation -= clip.getAttachItem().getLimitedDuration();

                    offset = Math.round(offset - orientation / clip.getSpeed());

                    if(callback != null) {
                        ((SelectorValueSyncer) callback).onValueChanged(orientation);
                    }
                }

                if(!(clip instanceof Master)) {
                    Clip ref = dataSource.getNextClip(clip);

                    if(ref != null) {
                        orientation = outPoint + offset;

                        if (orientation > ref.getInPoint()) {
                            orientation = orientation - ref.getInPoint();
                            offset -= orientation;

                            if (callback != null) {
                                ((SelectorValueSyncer) callback).onValueChanged(orientation);
                            }
                        }
                    }
                } else {
                    Master master = (Master) clip;

                    if(master.isReplaceItem()) {
                        Master ref = (Master) dataSource.getNextClip(clip);

                        if(ref != null) {
                            orientation = outPoint + offset;

                            if (orientation > ref.getOutPoint()) {
                                orientation -= ref.getOutPoint();
                                offset -= orientation;

                                if (callback != null) {
                                    ((SelectorValueSyncer) callback).onValueChanged(orientation);
                                }
                            }
                        }
                    }
                }
            }
        }

        TrackingStickerAdjustPresenter presenter = dataSource.getTrackingStickerPresenter();

        // keep the edge inside the range of the tracking item of this clip
        long trackingOffset = 0;

        // Applies only when the tracking presenter has items, maps this clip's id and has a
        // current tracking item. Only a backward left edge and a forward right edge are checked.
        if(selector != null && !presenter.getItemsById().isEmpty()
                && presenter.getItemsById().containsKey(clip.getId()) && presenter.trackingItem != null) {
            ITrackingItem trackingItem = presenter.trackingItem;

            if(selector == SELECTOR.LEFT) {
                if(back) {
                    long point = inPoint - offset;

                    if(point < trackingItem.getInPoint()) {
                        trackingOffset = trackingItem.getInPoint() - point;
                    }
                }
            } else if(!back) {
                long point = outPoint + offset;

                if(point > trackingItem.getOutPoint()) {
                    trackingOffset = point - trackingItem.getOutPoint();
                }
            }
        }

        offset -= trackingOffset;

        if(trackingOffset != 0 && callback != null) {
            ((SelectorValueSyncer) callback).onValueChanged(trackingOffset);
        }

        return offset;
    }

    public final boolean hasLimitedDuration() {
        // Long.MAX_VALUE marks an unlimited attach item; a clip with no attach item also counts as
        // unlimited.
        Clip currentClip = getCurrentClip();

        if(currentClip.getAttachItem() == null) {
            return false;
        }

        return currentClip.getAttachItem().getLimitedDuration() != Long.MAX_VALUE;
    }

    @Override
    public void selectItems(List<? extends ISelectable> clips) {
        // Does nothing without a selection. If any given item shares the selection's id, refresh()
        // runs once, which clears the selection through trySelect.
        if(selectedItem == null) {
            return;
        }

        for (ISelectable item : clips) {
            if (selectedItem.getSelectableId().equals(item.getSelectableId())) {
                refresh();
                break;
            }
        }
    }

    @Override
    public android.util.Pair<ITrackingItem, AbsTracking3DItem> getTrackingPair() {
        // Only for a tracking selection, where selectedClip is cast to ITrackingItem; any other
        // selection gives null.
        if (selectedItem instanceof AbsTracking3DItem) {
            return new android.util.Pair<>((ITrackingItem) selectedClip, (AbsTracking3DItem) selectedItem);
        }
        return null;
    }

    /**
     * Marker type with no methods; clampOffset casts non-null callbacks to SelectorValueSyncer in
     * order to call onValueChanged.
     */
    public interface OffsetCallback {

    }
}

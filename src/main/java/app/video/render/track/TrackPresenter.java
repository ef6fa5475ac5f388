/*
 * Keeps the timeline's tracks of one clip type and carries out the edits the seek view asks for:
 * placing, cutting, copying, moving, splitting and removing clips, and splitting 3D tracking
 * segments. These methods read and change the shared tracks list and find a clip's track by
 * scanning it. Most edits then call drawer.seekView.invalidate() so the view redraws. New tracks
 * come from the abstract createTrack and get a float order placed between or after the orders of
 * tracks from dataSource; addTrack checks the limit, notifies the seek view and re-sorts.
 * release() fills clipClass, trackClass and templateTrack from the subclass's generic type
 * arguments, so it must run before anything that reads them.
 */
package app.video.render.track;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.IRightEdgeClip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackable;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.keyframe.IKeyFrameClip;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.statistics.channel.ClipChannel;
import com.eltator.library.video.statistics.channel.DirectionChannel;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;

import app.video.bridge.PoseSource;
import app.video.bridge.StatsReporter;

import app.log.AppLog;
import app.thumbnail.task.dispatch.BaseThumbnailTaskDispatcher;

import video.seek.module.BaseSeekModule;
import video.seek.result.CutResult;
import video.seek.result.TrackClipSet;
import video.seek.result.TrackingSelection;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * release() reads CLIP and TRACK at runtime, so a concrete class must extend this one directly
 * with concrete type arguments in those first two positions.
 */
public abstract class TrackPresenter<CLIP extends Clip, TRACK extends Track<CLIP>, PRESENTER extends TrackPresenter, DRAWER extends AbstractTrackDrawer<CLIP, TRACK, ?, ?, ?>, TOUCHER extends TrackToucher<CLIP, ?, ?, ?>> extends BaseSeekModule<PRESENTER, DRAWER, TOUCHER> implements SeekPresenter<CLIP, TRACK>, Track.ClipSizeChangeListener<CLIP> {
    /**
     * Working list of tracks in sorted order. getTrackOf, getClips3, getCurrentTime and most
     * lookups scan it, so a clip counts as placed only while it sits in one of these tracks' clip
     * lists.
     */
    public List<TRACK> tracks = new ArrayList<>();
    /**
     * Built by release() from trackClass's no-argument constructor; isTrackEmpty compares a track
     * to it by identity.
     */
    public TRACK templateTrack;
    public List<SeekActionListener> seekListeners = new ArrayList<>();
    /**
     * Filled by registerDrawer and walked by notifyClipAdded; null entries are skipped there.
     */
    public List<SeekEventHandler> clipListeners = new ArrayList<>();
    /**
     * Set by release() from the generic arguments; the record callbacks and registerDrawer depend
     * on them.
     */
    public Class<CLIP> clipClass;
    public Class<TRACK> trackClass;

    /**
     * No limit by default, so ensureTrackCapacity does not reach checkTrackLimit unless this is
     * overridden.
     */
    public int getMaxTrackCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * Throws only when the count after adding would pass the limit and checkTrackLimit hands back
     * an exception. Example: with limit 5, 5 tracks and numToAdd 1, 5 < 6, so the check runs with
     * 5 and 5.
     */
    public void ensureTrackCapacity(int numToAdd) throws TrackNumLimitException {
        final List<TRACK> tracks = getTracks();
        final int maxTrackCount = getMaxTrackCount();
        final List<TRACK> tracks1 = getTracks();
        if (getMaxTrackCount() < tracks1.size() + numToAdd) {
            TrackNumLimitException e = checkTrackLimit(maxTrackCount, tracks.size());
            if (e != null) {
                throw e;
            }
        }
    }

    /**
     * Returning null lets the add go ahead even past the limit.
     */
    public TrackNumLimitException checkTrackLimit(int maxTrackCount, int currentTrackSize) {
        return null;
    }

    /**
     * 将剪辑加入一个最合适的轨道中
     *
     * @param clip 需要添加的剪辑
     * @return 剪辑所在的轨道
     */
    @Override
    public TRACK lookupTrack(CLIP clip) throws TrackNumLimitException {
        TRACK track = findTrack(clip);
        if (track != null) {
            track.addClip(clip);
            // findTrack chose the track. The clip is appended there and then the track is
            // re-sorted. Without a match a new track is made, which may throw the limit error.
            track.autoSort();
        } else {
            track = addClipToNewTrack(clip);
        }
        return track;
    }

    /**
     * Always opens a new track, whereas lookupTrack first tries findTrack.
     */
    public TRACK createTrackForClip(CLIP clip) throws TrackNumLimitException {
        return addClipToNewTrack(clip);
    }

    /**
     * 返回剪辑移动到 targetInPoint 后不会与其他剪辑重叠的第一个轨道，没有则返回 null
     */
    public TRACK findFreeTrack(Clip targetClip, long targetInPoint) {
        // Tracks are tried in list order, so the first one with no clash at targetInPoint wins.
        // Null means every track would overlap.
        for (TRACK track : getTracks()) {
            if (!track.hasClipIfMove(targetClip, targetInPoint)) {
                return track;
            }
        }
        return null;
    }

    @Override
    public void updateTracking(ITrackingItem target, AbsTracking3DItem tracking, boolean isSpeedToneModify, float speed) {
        // Applies the new speed to the tracking segment's origin clip, then trims the clip if it
        // now runs past the target's out point.
        Clip originClip = tracking.getOriginClip();
        originClip.setSpeed(speed);
        originClip.setSpeedToneModify(isSpeedToneModify);
        // Example: start 0, play duration 4000000, speed 2 and an overrun of 1000000 give end 0 +
        // 3000000 × 2 = 6000000 in source time, so the play length drops by exactly the overrun.
        long offset = originClip.getOutPoint() - target.getOutPoint();
        if (offset > 0) {
            originClip.setEnd(
                    (long) (originClip.getStart() + (double) (originClip.getPlayDuration() - offset) * originClip.getSpeed())
            );
        }
        // The master-time end is the earlier of the target's end and the origin out point mapped
        // into the target's internal time.
        tracking.setEndInMaster(Math.min(target.getEnd(), target.convertInternalTimeStamp(originClip.getOutPoint())));
        this.drawer.seekView.invalidate();
    }

    @Override
    public CutResult<CLIP> getClipInfo(CLIP target, long pointOfTimeInMaster) {
        // Target keeps the part before the cut, and a deep clone placed right after it in the same
        // track takes the rest. Null comes back when target is null, on no track, or the cut is
        // too close to an edge.
        CutResult<CLIP> cutResult = null;
        if (target == null) {
            return null;
        }
        TRACK curTrack = this.getTrackOf(target);
        if (curTrack == null) {
            return null;
        }
        int index = curTrack.getClips().indexOf(target);
        long start = target.getInPoint();
        // 切点离剪辑两端都需超过一帧（33333 微秒）
        if (pointOfTimeInMaster > start + 33333L && pointOfTimeInMaster < start + target.getPlayDuration() - 33333L) {
            target.setCopyFlag();
            CLIP newClip = (CLIP) target.clone(true, true);
            // Timeline distance becomes source distance through the speed. In point 1000000, speed
            // 2 and a cut at 1500000 give offset 1000000, so target ends and the clone starts at
            // source start + 1000000.
            long offset = Math.round((pointOfTimeInMaster - start) * target.getSpeed());
            long newEnd = target.getStart() + offset;
            //fix end
            target.setEnd(newEnd);
            // Pins target's timeline out point to the cut.
            target.setFixOutPoint(pointOfTimeInMaster);
            // For clips with key frames, a key frame is filled at target's new source end and,
            // below, at the clone's new source start.
            if (target instanceof IKeyFrameClip) {
                ((IKeyFrameClip) target).fillKeyFrameAtTimestamp(target.getEnd());
            }

            newClip.setStart(newEnd);
            newClip.setInPoint(pointOfTimeInMaster);
            if (newClip instanceof IKeyFrameClip) {
                ((IKeyFrameClip) newClip).fillKeyFrameAtTimestamp(newClip.getStart());
            }

            // index + 1 keeps the halves adjacent. this is passed because the presenter implements
            // Track.ClipSizeChangeListener, whose onClipAdded here calls notifyClipAdded.
            curTrack.addClip(index + 1, newClip, this);
            this.drawer.seekView.invalidate();
            cutResult = new CutResult<>(curTrack, target, newClip, pointOfTimeInMaster);
        }
        return cutResult;
    }

    @Override
    public TrackingSelection getTrackingBounds(ITrackingItem activeItem, AbsTracking3DItem tracking3DItem) {
        // Splits tracking3DItem at the playhead, converted into activeItem's internal time. The
        // original ends at clipTime and a clone starts there, and the clone's origin clip starts
        // where the original's now ends.
        long clipTime = activeItem.convertInternalTimeStamp(dataSource.getCurrentTimeStamp());
        TrackingSelection trackingSelection = new TrackingSelection();
        // When the view matrix is complete up to clipTime, the clone stays a tracking segment: it
        // gets a rigid matrix from the current pose, joins activeItem's tracking list and is
        // returned as endTracking.
        if (activeItem.isTrackingViewMatrixComplete(tracking3DItem.getStartInMaster(), clipTime)) {
            AbsTracking3DItem newTracking = tracking3DItem.clone(true);
            tracking3DItem.setEndInMaster(clipTime);
            tracking3DItem.syncOriginClip(activeItem);
            trackingSelection.startTracking = tracking3DItem;

            newTracking.setRigidMatrix(newTracking.getViewMatrix(activeItem, clipTime, PoseSource.instance.proxy.value.getPose()));
            newTracking.setStartInMaster(clipTime);
            newTracking.getOriginClip().setStart(tracking3DItem.getOriginClip().getEnd());
            newTracking.syncOriginClip(activeItem);
            List<AbsTracking3DItem> trackingItems = activeItem.getTracking3DItems();
            trackingItems.add(newTracking);
            trackingSelection.endTracking = newTracking;
        } else {
            // Otherwise the clone is not added to the tracking list. Its origin clip is switched
            // to non-tracking and returned as clip.
            AbsTracking3DItem newTracking = tracking3DItem.clone(true);
            tracking3DItem.setEndInMaster(clipTime);
            tracking3DItem.syncOriginClip(activeItem);
            trackingSelection.startTracking = tracking3DItem;

            newTracking.setStartInMaster(clipTime);
            newTracking.getOriginClip().setStart(tracking3DItem.getOriginClip().getEnd());
            newTracking.syncOriginClip(activeItem);

            //设置为非跟踪
            Clip item = newTracking.getOriginClip();
            if (item instanceof ITrackable) {
                ((ITrackable) item).setTracking(false);
            }
            trackingSelection.clip = item;
        }
        return trackingSelection;
    }

    @Override
    public boolean hasTrackingItem(ITrackingItem activeItem, AbsTracking3DItem tracking3DItem) {
        return false;
    }

    @Override
    public void moveTracking(AbsTracking3DItem target, Clip targetReference, long startOffset, long duration) {
        // Sets the origin clip's in point, then derives the segment's master start and end from
        // the reference; duration is not read.
        target.getOriginClip().setInPoint(startOffset);
        target.syncStartAndEndInMaster((ITrackingItem) targetReference);
    }

    @Override
    public TrackClipSet insertClip(CLIP target) throws TrackNumLimitException {
        // Places a copy of target on the first track where it overlaps nothing, else on a new
        // track. Returns null if target is on no track.
        TRACK currentTrack = getTrackOf(target);
        if (currentTrack == null) {
            return null;
        }
        // 复制一个新剪辑用于插入
        CLIP insertClip = cloneClip(target);
        insertClip.setCopyFlag();

        TRACK insertTrack = null;
        boolean hasEnoughTrack = false;
        // 寻找是否有不重叠的轨道可以插入，如果没有则新建轨道
        for (TRACK track : tracks) {
            hasEnoughTrack = true;
            for (CLIP clip : track.getClips()) {
                // Overlap test for half-open spans: if the existing clip starts first it clashes
                // when it ends after the copy's in point, otherwise when it starts before the
                // copy's out point. Clips that only touch, such as 0–100 and 100–200, do not
                // clash.
                if (clip.getInPoint() < insertClip.getInPoint() ? clip.getOutPoint() > insertClip.getInPoint() : clip.getInPoint() < insertClip.getOutPoint()) {
                    hasEnoughTrack = false;
                    break;
                }
            }
            if (hasEnoughTrack) {
                track.addClip(insertClip);
                insertTrack = track;
                break;
            }
        }
        // Also false when tracks is empty, since the loop never runs.
        if (!hasEnoughTrack) {
            insertTrack = addClipToNewTrack(insertClip);
        }
        drawer.seekView.invalidate();
        return new TrackClipSet(insertTrack, insertClip);
    }

    @Override
    public TrackClipSet splitClip(CLIP target, boolean isSpeedToneModify, float speed) throws TrackNumLimitException {
        // Applies the new speed, which can change target's length, then checks its own track for
        // clips it now overlaps. On any overlap target leaves that track for a new one.
        if (!getClips3().contains(target)) {
            return null;
        }
        final TRACK oldVideoTrack = getTrackOf(target);
        target.setSpeed(speed);
        target.setSpeedToneModify(isSpeedToneModify);
        TRACK videoTrack = getTrackOf(target);
        boolean hasCollision = false;
        for (int i = 0; i < videoTrack.size(); i++) {
            Clip another = videoTrack.getClips().get(i);
            if (target == another) {
                continue;
            }
            // Spans 0–200 and 150–300 clash; 0–150 and 150–300 do not.
            if (target.getOutPoint() > another.getInPoint() && target.getInPoint() < another.getOutPoint()) {
                hasCollision = true;
                break;
            }
        }

        TRACK insertTrack = null;
        if (hasCollision) {
            videoTrack.getClips().remove(target);
            insertTrack = addClipToNewTrack(target);
        }
        drawer.seekView.invalidate();
        // insertTrack stays null when nothing clashed and target stayed where it was.
        return new TrackClipSet(oldVideoTrack, insertTrack, target, null);
    }

    @Override
    public CLIP getNextClip(CLIP next) {
        TRACK currentTrack = getTrackOf(next);
        if (currentTrack == null) {
            return null;
        }
        return getNextInList(currentTrack.getClips(), next);
    }

    /**
     * Example: for [a, b, c], b gives c, while c and a clip not in the list give null.
     */
    public CLIP getNextInList(List<CLIP> aClips, CLIP target) {
        int index = aClips.indexOf(target);
        if (index < 0) {
            return null;
        }
        if (index >= aClips.size() - 1) {
            return null;
        }
        index++;
        return aClips.get(index);
    }

    @Override
    public CLIP copyClip(CLIP target) {
        TRACK curTrack = getTrackOf(target);
        if (curTrack == null) {
            return null;
        }
        List<CLIP> clips = curTrack.getClips();
        int index = clips.indexOf(target);
        CLIP copyTarget = null;
        // Returns the clip before target in its track: index 2 gives the clip at 1, while the
        // first clip or an absent one gives null.
        if (index >= 0 && index != 0) {
            copyTarget = clips.get(index - 1);
        }
        return copyTarget;
    }

    @Override
    public List<CLIP> getClips3() {
        ArrayList<CLIP> clips = new ArrayList<>();
        for (TRACK t : tracks) {
            clips.addAll(t.getClips());
        }
        return clips;
    }

    public List<CLIP> getClipList() {
        return getClips3();
    }

    @Override
    public List<Clip> getAllClips() {
        ArrayList<Clip> clips = new ArrayList<>();
        for (TRACK t : tracks) {
            List<CLIP> list = t.getClips();
            for (Clip clip : list) {
                clips.add(clip);
                if (clip instanceof ITrackingItem) {
                    List<AbsTracking3DItem> tracking3DItems = ((ITrackingItem) clip).getTracking3DItems();
                    for (AbsTracking3DItem item : tracking3DItems) {
                        Clip originClip = item.getOriginClip();
                        if (originClip != null) {
                            clips.add(originClip);
                        }
                    }
                }
            }
        }
        return clips;
    }

    @Override
    public List<TRACK> getTracks() {
        return tracks;
    }

    @Override
    public List<CLIP> getClipsAtTime(final long time, boolean shouldBeWithinKeyFrame) {
        ArrayList<CLIP> clips = new ArrayList<>();
        for (TRACK t : tracks) {
            clips.addAll(getClipsAt(time, t, shouldBeWithinKeyFrame));
        }
        return clips;
    }

    @Override
    public List<CLIP> getClipsAt(final long time, final TRACK track, boolean shouldBeWithinKeyFrame) {
        ArrayList<CLIP> filteredClips = new ArrayList<>();
        List<CLIP> trackClips = track.getClips();
        for (CLIP currentClip : trackClips) {
            if (shouldBeWithinKeyFrame) {
                long[] range = getClipRange(currentClip);
                if (range.length > 0 && range[0] <= time && time < range[range.length - 1]) {
                    filteredClips.add(currentClip);
                }
            } else {
                if (currentClip.getInPoint() <= time && time < currentClip.getOutPoint()) {
                    filteredClips.add(currentClip);
                }
            }
        }
        return filteredClips;
    }

    @Override
    public long getCurrentTime() {
        // Only logs for right-edge clip types; the result is computed the same way.
        if (IRightEdgeClip.class.isAssignableFrom(clipClass)) {
            AppLog.error("当前是特效","666666");
        }
        // Gives the latest out point among the last clips of each track, and 0 with no tracks or
        // only empty tracks; it relies on each track's last clip ending latest.
        final int size = tracks.size();
        if (size == 0) {
            return 0L;
        }
        long maxTotalTime = 0;
        for (TRACK t : tracks) {
            List<CLIP> clips = t.getClips();
            if (clips.size() > 0) {
                maxTotalTime = Math.max(maxTotalTime, clips.get(clips.size() - 1).getOutPoint());
            }
        }
        return maxTotalTime;
    }

    @Override
    public TRACK getTrackOf(CLIP clip) {
        // Linear scan using the clip list's contains. The first track that holds the clip wins,
        // and null means it is on no track.
        for (TRACK t : tracks) {
            if (t.getClips().contains(clip)) {
                return t;
            }
        }
        return null;
    }

    @Override
    public Pair<long[], long[]> getClipDurations(CLIP c) {
        // One span per clip: a single in point paired with a single out point.
        return new Pair<>(new long[]{c.getInPoint()}, new long[]{c.getOutPoint()});
    }

    @Override
    public long getClipInPoint(CLIP clip) {
        return clip.getInPoint();
    }

    @Override
    public long getClipDuration(CLIP clip) {
        return clip.getPlayDuration();
    }

    /** Moves the clip to start at time on the timeline; a fixed out point moves with it, so the length stays. */
    @Override
    public void moveInPoint(CLIP clip, long time) {
        // Example: in 100, fixed out 300, moved to 150 gives fixed out 350. A negative fixed out
        // point means none is set, and it is left as is.
        long fixOut = clip.getFixOutPoint();
        long in = clip.getInPoint();
        clip.setInPoint(time);
        if (fixOut >= 0) {
            clip.setFixOutPoint(fixOut + time - in);
        }
    }

    @Override
    public void setClipStart(CLIP clip, long startTimeOfClipInMaster) {
        clip.setStart(startTimeOfClipInMaster);
    }

    @Override
    public void setInPoint2(CLIP c, long start) {
        // Sets the clip's source end, not its in point.
        c.setEnd(start);
    }

    @Override
    public void setClipOffset(CLIP clip, long time) {
        clip.setInPoint(time);
    }

    @Override
    public void setClipDuration(CLIP c, long duration) {
        // Only clips with key frames react: duration is used as the timestamp of a filled key
        // frame and nothing else changes.
        if (!(c instanceof IKeyFrameClip)) {
            return;
        }
        ((IKeyFrameClip) c).fillKeyFrameAtTimestamp(duration);
    }

    /** Whether the clip is shown (SeekPresenter's contract; no caller reads it yet). */
    @Override
    public boolean isClipVisible(CLIP clip) {
        return clip.isVisible();
    }

    @Override
    public boolean setClipVisible(CLIP target, boolean isVisible) {
        // Removes target from its track and calls delete on it whatever isVisible is, then drops
        // the track if it is now empty. Returns false when target is on no track.
        TRACK targetTrack = getTrackOf(target);
        if (targetTrack == null) {
            return false;
        }
        List<CLIP> clips = getTrackOf(target).getClips();
        if (!clips.contains(target)) {
            return false;
        }
        clips.remove(target);
        target.delete();
        removeEmptyTrack(targetTrack);
        return true;
    }

    @Override
    public Pair<TRACK, Track> onClipMove(CLIP movingClip, Track targetTrack, MOVE_TYPE moveType, long targetInPoint, long targetOutPoint) throws TrackNumLimitException {
        // For a CURRENT move, a target track where the clip would overlap rejects the move with
        // null, and nothing is changed.
        TRACK oldTrack = getTrackOf(movingClip);
        if (moveType == MOVE_TYPE.CURRENT) {
            if (targetTrack != null && targetTrack.hasClipIfMove(movingClip, targetInPoint)) {
                return null;
            }
        }

        // 统计
        ClipChannel channel = null;
        if (movingClip instanceof Master) {
            channel = ClipChannel.Main;
        } else if (movingClip instanceof PicInPic) {
            channel = ClipChannel.PIP;
        } else if (movingClip instanceof Audio) {
            channel = ClipChannel.Audio;
        } else if (movingClip instanceof Sticker) {
            channel = ClipChannel.Lable;
        } else if (movingClip instanceof RecognizeCaption) {
            channel = ClipChannel.Subtitle;
        } else if (movingClip instanceof Caption) {
            channel = ClipChannel.Text;
        }
        // A direction is reported only for the six clip kinds above; other clips move without a
        // report.
        if (channel != null) {
            long oldInPoint = movingClip.getInPoint();
            // No target track means DOWN. The same track by id means LEFT when the clip moves
            // earlier, else RIGHT. Another track means UP when it comes before the old track in
            // tracks, else DOWN.
            DirectionChannel direction = DirectionChannel.DOWN;
            if (targetTrack != null) {
                if (targetTrack.getId().equals(oldTrack.getId())) {
                    if (oldInPoint > targetInPoint) {
                        direction = DirectionChannel.LEFT;
                    } else {
                        direction = DirectionChannel.RIGHT;
                    }
                } else {
                    for (TRACK track : tracks) {
                        if (track == oldTrack) {
                            break;
                        }
                        if (track == targetTrack) {
                            direction = DirectionChannel.UP;
                            break;
                        }
                    }
                }
            }
            StatsReporter.instance.get().reportDirection(direction, channel);
        }
        // The clip leaves its old track first. The old track is dropped if now empty, unless it is
        // also the target.
        oldTrack.removeClip(movingClip);
        if (oldTrack != targetTrack) {
            removeEmptyTrack(oldTrack);
        }
        movingClip.setInPoint(targetInPoint);
        // A negative targetOutPoint clears the fixed out point to -1.
        if (targetOutPoint >= 0) {
            movingClip.setFixOutPoint(targetOutPoint);
        } else {
            movingClip.setFixOutPoint(-1);
        }
        Track newTrack;
        // With no target track the clip gets a new track. NEAR_MASTER and AWAY_MASTER make a new
        // track ordered just before or just after targetTrack, and any other type adds to
        // targetTrack itself.
        if (targetTrack == null) {
            newTrack = addClipToNewTrack(movingClip);
        } else {
            if (moveType == MOVE_TYPE.NEAR_MASTER) {
                newTrack = addClipNearMaster(movingClip, targetTrack);
            } else if (moveType == MOVE_TYPE.AWAY_MASTER) {
                newTrack = addClipAwayFromMaster(movingClip, targetTrack);
            } else {
                targetTrack.addClip(movingClip);
                newTrack = targetTrack;
            }
        }
        drawer.seekView.invalidate();
        return new Pair<>(oldTrack, newTrack);
    }

    public void removeEmptyTrack(TRACK track) {
        // Tracks with clips are left alone; onTrackListChanged runs only after an actual removal.
        if (track.size() > 0) {
            return;
        }
        tracks.remove(track);
        onTrackListChanged(tracks);
    }

    @Override
    public void changeVolumn(CLIP target, float volume) {
        target.setVolume(volume);
    }

    @Override
    public void changeVolumeFade(CLIP target, long inFade, long outFade) {
        target.setVolumeFadeIn(inFade);
        target.setVolumeFadeOut(outFade);
    }

    public TRACK addClipAwayFromMaster(final CLIP aClip, final Track<?> masterTrack) throws TrackNumLimitException {
        // The new track's order falls halfway between masterTrack and the next track in
        // dataSource's list, or one step past masterTrack when it is last.
        List<Track<?>> tracks = dataSource.getAllTracks();
        float order = getOrderAfter(tracks, masterTrack);
        TRACK t = createTrack(aClip, order);
        addTrack(t);
        return t;
    }

    public TRACK addClipNearMaster(final CLIP aClip, final Track<?> masterTrack) throws TrackNumLimitException {
        List<Track<?>> tracks = dataSource.getAllTracks();
        float order = getOrderBefore(tracks, masterTrack);
        TRACK t = createTrack(aClip, order);
        addTrack(t);
        return t;
    }

    /**
     * 获取在前面一个位置
     */
    public float getOrderBefore(List<Track<?>> tracks, @NonNull final Track<?> masterTrack) {
        // masterTrack must have a track before it in the list. Example: previous order 10 and
        // master 20 give 15, so the new track sorts between them.
        int masterTrackIndex = tracks.indexOf(masterTrack);
        float order = tracks.get(masterTrackIndex - 1).getOrder();
        return (order + masterTrack.getOrder()) / 2;
    }

    /**
     * 获取在后面一个位置
     */
    public float getOrderAfter(List<Track<?>> tracks, @NonNull final Track<?> masterTrack) {
        // Example: master 30 with next 40 gives 35; a master that is last at 30 gives 30 + 10 =
        // 40.
        int size = tracks.size();
        int masterTrackIndex = tracks.indexOf(masterTrack);
        if (masterTrackIndex == size - 1) {
            return masterTrack.getOrder() + getTrackOrderStep();
        }
        int next = masterTrackIndex + 1;
        Track<?> nextTrack = tracks.get(next);
        float order = masterTrack.getOrder();
        return (nextTrack.getOrder() + order) / 2;
    }

    /**
     * 需要新起一个轨道插入剪辑.
     */
    public TRACK addClipToNewTrack(final CLIP aClip) throws TrackNumLimitException {
        List<Track<?>> tracks = dataSource.getAllTracks();
        TRACK t;
        Track videoFxTrack = findVideoFxTrack();
        // VideoFx and Audio clips, and any clip when there is no video effect track, get a track
        // one step past the last order, so a last order of 50 gives 60. Other clips get a track
        // ordered just before the first video effect track.
        if (videoFxTrack == null || aClip instanceof VideoFxClip || aClip instanceof Audio) {
            t = createTrack(aClip, getLastTrackOrder(tracks) + getTrackOrderStep());
            addTrack(t);
        } else {
            int index = tracks.indexOf(videoFxTrack);
            Track<?> masterTrack = tracks.get(index);
            t = addClipNearMaster(aClip, masterTrack);
        }
        return t;
    }

    public int getTrackOrderStep() {
        return 10;
    }

    public Track findVideoFxTrack() {
        // Only the first track of the video effect type is used; a null or empty result gives
        // null.
        List<? extends Track> videoFxTracks = dataSource.getTracksOfType(VideoFxClip.class);
        if (videoFxTracks != null && videoFxTracks.size() > 0) {
            return videoFxTracks.get(0);
        }
        return null;
    }

    /**
     * 复制一个 CLip，子类可以重写添加特殊参数。
     */
    public CLIP cloneClip(final CLIP clip) {
        CLIP insertClip = null;
        // Null is returned if clone throws a ClassCastException.
        try {
            insertClip = (CLIP) clip.clone(true);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return insertClip;
    }

    public float getLastTrackOrder(List<Track<?>> tracks) {
        // A null list gives 0; otherwise the last entry's order, so a non-null list must not be
        // empty.
        if (tracks == null) {
            return 0;
        }
        return tracks.get(tracks.size() - 1).getOrder();
    }

    @Override
    public void onRecordStart(AbsRecord record) {
        // Saves the current tracks into the record under clipClass and trackClass.
        record.writeCopyTracks(clipClass, trackClass, tracks);
    }

    @Override
    public void onRecordStop(AbsRecord record) {
        record.init(clipClass, trackClass);
    }

    @Override
    public void onRecordClip(AbsRecord record, CLIP clip) {
    }

    /** Restores what a clip read back from a record needs; only matrix clips (video, paster) have anything to restore. */
    @Override
    public void recordClip(AbsRecord record, CLIP clip) {
    }

    @Override
    public void onRecordPause(AbsRecord record) {
        // Replaces the working tracks with those read back from the record; a null read leaves the
        // presenter with no tracks.
        tracks.clear();
        List<TRACK> tracks = record.readTracks(clipClass, trackClass);
        if (tracks == null) {
            return;
        }
        // When the read-back orders sum to 0, each track gets an order one step past the last
        // track in dataSource; otherwise the saved orders are kept. A track refused by the limit
        // is printed and skipped.
        float sum = 0;
        for (TRACK t : tracks) {
            sum += t.getOrder();
        }

        for (TRACK t : tracks) {
            try {
                if (Float.compare(0, sum) == 0) {
                    t.setOrder(getLastTrackOrder(dataSource.getAllTracks()) + getTrackOrderStep());
                }
                addTrack(t);
            } catch (TrackNumLimitException e) {
                e.printStackTrace();
            }
        }
    }

    public void addTrack(TRACK t) throws TrackNumLimitException {
        // Capacity is checked before the add, so a refused track leaves tracks unchanged. The list
        // is re-sorted after every add so the new track's order puts it in place.
        ensureTrackCapacity(1);
        tracks.add(t);
        this.seekView.onTrackChanged();
        sortTracks(tracks);
    }

    public void onTrackListChanged(List<TRACK> tracks) {
    }

    public void sortTracks(List<TRACK> tracks) {
        // Sorts the field list whatever list is passed, by TRACK's natural ordering.
        Collections.sort(this.tracks);
    }

    public abstract TRACK createTrack(CLIP clip, float order);

    @Override
    public void onClipAdded(int index) {
        // Ignores the index and tells every clip listener.
        notifyClipAdded();
    }

    public void replaceClip(CLIP oldClip, CLIP newClip) {
        // Puts the new clip at the old one's position; nothing happens if oldClip is on no track.
        TRACK track = getTrackOf(oldClip);
        if (track == null) {
            return;
        }
        List<CLIP> clips = track.getClips();
        int index = clips.indexOf(oldClip);
        clips.remove(oldClip);
        clips.add(index, newClip);
    }

    @Override
    public boolean canRemove(CLIP clip) {
        return false;
    }

    @Override
    public boolean isMovable(CLIP target) {
        return false;
    }

    @Override
    public boolean isOverlapping(CLIP without) {
        return false;
    }

    @Override
    public boolean isTrackEmpty(Track track) {
        // True only for the template track from release(), compared by identity, not by clip
        // count.
        return templateTrack == track;
    }

    @Override
    public void addListener(SeekActionListener listener) {
        seekListeners.add(listener);
    }

    @Override
    public void removeListener(SeekActionListener listener) {
        seekListeners.remove(listener);
    }

    @Override
    public void swapBlocks(BaseThumbnailTaskDispatcher block, BaseThumbnailTaskDispatcher withBlock) {
    }

    @Override
    public boolean setClipEnabled(CLIP target, boolean isEnable) {
        return false;
    }

    @Override
    public void registerDrawer(Class<? extends Clip> typeClass, SeekEventHandler drawer) {
        // A null type registers the handler for every presenter; otherwise only when clipClass is
        // typeClass or a subtype, so release() must have set clipClass first.
        if (typeClass == null) {
            clipListeners.add(drawer);
        } else if (typeClass.isAssignableFrom(clipClass)) {
            clipListeners.add(drawer);
        }
    }

    @Override
    public CLIP findClip(final String id) {
        // First match by id across tracks in order; TextUtils.equals also matches two null ids.
        for (TRACK t : tracks) {
            for (CLIP clip : t.getClips()) {
                if (TextUtils.equals(clip.getId(), id)) {
                    return clip;
                }
            }
        }
        return null;
    }

    @Override
    public void release() {
        // Fills clipClass and trackClass from the generic arguments of the direct superclass, then
        // builds templateTrack through a no-argument constructor made accessible. A failure there
        // is printed and templateTrack keeps its old value.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        Type[] types = type.getActualTypeArguments();
        clipClass = (Class<CLIP>) types[0];
        trackClass = (Class<TRACK>) types[1];
        try {
            Constructor<TRACK> constructor = trackClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            templateTrack = constructor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyClipAdded() {
        // Each non-null handler gets the presenter, seek view, drawer and timeline.
        for (SeekEventHandler handler : clipListeners) {
            if (handler != null) {
                handler.onAction((SeekPresenter) presenter, this.seekView, (SeekDrawerHost) this.drawer, this.timeline);
            }
        }
    }

    public void notifySeekListeners(boolean isDragEnd) {
        for (SeekActionListener handler : seekListeners) {
            if (handler != null) {
                // isDragEnd picks onDragEnd over onDragStart for every listener.
                if (isDragEnd) {
                    handler.onDragEnd((SeekPresenter) presenter, this.seekView, (SeekDrawerHost) this.drawer, this.timeline);
                } else {
                    handler.onDragStart((SeekPresenter) presenter, this.seekView, (SeekDrawerHost) this.drawer, this.timeline);
                }
            }
        }
    }
}

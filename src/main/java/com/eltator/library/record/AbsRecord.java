/*
 * Holds a replayable edit record: the operation to run, any linked operations, a snapshot of the
 * tracks grouped by the simple class name of their clip type, and project values such as
 * background colour, sizes and counters. next and prev replay the record inside one
 * TransactionHandler transaction, running the main op before the linked ops going forward and
 * after them going back. copy and copyTo build a new record that clones every track but shares the
 * op objects. The lookup helpers walk the track map to find clips, tracks, neighbouring clips and
 * the origin clips held inside 3D tracking items.
 */
package com.eltator.library.record;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.library.record.bean.AbsBaseOp;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.bean.track.TrackingTrack;
import com.eltator.library.video.bean.track.TransitionTrack;
import com.eltator.library.video.bean.track.VideoTrack;
import com.eltator.library.video.draft.bean.Draft;

import app.log.AppLog;
import app.util.StringHelpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements Serializable, so every field type held here must itself be serializable for writing a
 * record out to succeed.
 */
public class AbsRecord implements Serializable {

    public static final String EMPTY_VIDEO_FILE_NAME = "empty_video.png";
    /**
     * Main operation. next, prev and getToastHint call into it directly, so it must be set through
     * setOp before any of them runs.
     */
    private AbsBaseOp mOp;
    /**
     * Extra operations replayed together with mOp. copyTo appends these same op references to the
     * target's list.
     */
    private List<AbsBaseOp> mLinkedOps = new ArrayList();
    /**
     * Tracks grouped by the simple class name of the clip type they hold; for example,
     * init(Master.class, ...) creates the key "Master". Each value is the track list for that clip
     * kind.
     */
    private final Map<String, List<? extends Track<?>>> mTrackMap = new HashMap();
    /**
     * Tracking tracks per key, stored by addTrackingTrack and returned as is by
     * getClipTrackingTracks.
     */
    private final Map<String, Map<String, TrackingTrack>> mTrackingMap = new HashMap();
    private int mBackgroundColor;
    /**
     * Origin and current dimensions are written together by writeSize and read back as {width,
     * height} arrays.
     */
    private int mOriginVideoWidth;
    private int mOriginVideoHeight;
    private int mVideoWidth;
    private int mVideoHeight;
    private float mVideoSizeRate;
    /**
     * Counters are plain values, set and read through the write/read pairs and carried over by
     * copyTo.
     */
    private int mMusicExtractCount;
    private int mRecordAddCount;
    private int mSwitchToExtractAudioCount;

    /**
     * Builds a new list holding each track's clone(), so the stored list is never the caller's own
     * list object.
     */
    private <TRACK extends Track<?>> List<TRACK> copyTracks(List<TRACK> tracks) {
        ArrayList arrayList = new ArrayList();
        for (Track track : tracks) {
            arrayList.add(track.clone());
        }
        return arrayList;
    }

    /**
     * Linear scan that returns the first clip whose id equals str under TextUtils.equals, which is
     * null-safe; returns null when nothing matches.
     */
    private Clip getClipInClips(List<? extends Clip> list, String str) {
        for (Clip clip : list) {
            if (TextUtils.equals(clip.getId(), str)) {
                return clip;
            }
        }
        return null;
    }

    /**
     * Searches the tracks in list order and returns the first id match found in any track's clips.
     */
    private Clip getClipInTracks(List<? extends Track<?>> list, String str) {
        for (Track<?> track : list) {
            Clip clipInClips = getClipInClips((List<? extends Clip>) track.getClips(), str);
            if (clipInClips != null) {
                return clipInClips;
            }
        }
        return null;
    }

    /**
     * Flattens the tracks into (track, clip) pairs in track-then-clip order, so each clip stays
     * paired with the track that holds it.
     */
    private List<Pair<Track<?>, Clip>> getClips(List<? extends Track<? extends Clip>> list) {
        ArrayList arrayList = new ArrayList();
        for (Track<? extends Clip> track : list) {
            for (Clip clip : track.getClips()) {
                arrayList.add(new Pair(track, clip));
            }
        }
        return arrayList;
    }

    /**
     * Looks only at clips placed directly in tracks and checks the categories in HashMap iteration
     * order, which is unspecified. Tracking origin clips are not searched here.
     */
    @Nullable
    private Clip getOriginClip(String str) {
        for (Map.Entry<String, List<? extends Track<?>>> entry : mTrackMap.entrySet()) {
            Clip clipInTracks = getClipInTracks((List<? extends Track<?>>) entry.getValue(), str);
            if (clipInTracks != null) {
                return clipInTracks;
            }
        }
        return null;
    }

    /**
     * Returns the first track in the list whose id equals str, or null.
     */
    private Track<?> getTrack(List<? extends Track<?>> list, String str) {
        for (Track<?> track : list) {
            if (TextUtils.equals(track.getId(), str)) {
                return track;
            }
        }
        return null;
    }

    /**
     * Matches by clip id rather than by reference, so a copied clip with the same id still
     * resolves to its track in this record. Null entries in a track are logged and skipped.
     */
    private Track<?> getTrackByClip(List<? extends Track<?>> list, Clip clip) {
        for (Track<?> track : list) {
            Iterator it = track.getClips().iterator();
            while (it.hasNext()) {
                Clip clip2 = (Clip) it.next();
                if (clip2 == null) {
                    AppLog.error("getTrackByClip", "clip is null");
                } else if (TextUtils.equals(clip.getId(), clip2.getId())) {
                    return track;
                }
            }
        }
        return null;
    }

    /**
     * Collects the origin clip of every 3D tracking item attached to any ITrackingItem clip,
     * across all tracks and categories.
     */
    private List<Clip> getTrackingClips() {
        ArrayList arrayList = new ArrayList();
        for (Map.Entry<String, List<? extends Track<?>>> entry : mTrackMap.entrySet()) {
            Iterator it = ((List) entry.getValue()).iterator();
            while (it.hasNext()) {
                Iterator it2 = ((Track) it.next()).getClips().iterator();
                while (it2.hasNext()) {
                    Clip clip = (Clip) it2.next();
                    if (clip instanceof ITrackingItem) {
                        Iterator it3 = ((ITrackingItem) clip).getTracking3DItems().iterator();
                        while (it3.hasNext()) {
                            arrayList.add(((AbsTracking3DItem) it3.next()).getOriginClip());
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Forwards next to each linked op in list order, passing the same handler and records.
     */
    private void nextLinkedOps(@NonNull AbsRecord.TransactionHandler transactionHandler, @NonNull AbsRecord absRecord, @NonNull AbsRecord absRecord2) {
        for (AbsBaseOp absBaseOp : mLinkedOps) {
            absBaseOp.next(transactionHandler, absRecord, absRecord2);
        }
    }

    /**
     * Forwards prev to each linked op, in the same list order that nextLinkedOps uses.
     */
    private void prevLinkedOps(@NonNull AbsRecord.TransactionHandler transactionHandler, @NonNull AbsRecord absRecord, @NonNull AbsRecord absRecord2) {
        for (AbsBaseOp absBaseOp : mLinkedOps) {
            absBaseOp.prev(transactionHandler, absRecord, absRecord2);
        }
    }

    /**
     * Appends the ending to the first Master track. If that category is missing or empty, the
     * ending is dropped without notice.
     */
    public void addEnding(Ending ending) {
        List list = mTrackMap.get(Master.class.getSimpleName());
        if (list != null && list.size() > 0) {
            ((MasterTrack) list.get(0)).addClip(ending);
        }
    }

    public <T extends AbsBaseOp> void addLinkedOp(T absBaseOp) {
        mLinkedOps.add(absBaseOp);
    }

    /**
     * Appends every given op in order; duplicates are kept.
     */
    public <T extends AbsBaseOp> void addLinkedOps(List<T> list) {
        mLinkedOps.addAll(list);
    }

    /**
     * Expects the PasterClip category to exist already (created through init), because the list is
     * fetched and added to without a null check.
     */
    public void addPasterTrack(PasterTrack pasterTrack) {
        ((List) mTrackMap.get(PasterClip.class.getSimpleName())).add(pasterTrack);
    }

    /**
     * Replaces any map already stored under the same key.
     */
    public void addTrackingTrack(String str, Map<String, TrackingTrack> map) {
        mTrackingMap.put(str, map);
    }

    /**
     * Stops at the first MasterTrack found in map iteration order and returns its hasMasterClip
     * result, true or false. Any later MasterTrack is not checked.
     */
    public boolean containsMasterClip() {
        for (Map.Entry<String, List<? extends Track<?>>> entry : mTrackMap.entrySet()) {
            for (Track track : entry.getValue()) {
                if (track instanceof MasterTrack) {
                    return ((MasterTrack) track).hasMasterClip();
                }
            }
        }
        return false;
    }

    /**
     * Fills a fresh record through copyTo.
     */
    public AbsRecord copy() {
        AbsRecord absRecord = new AbsRecord();
        copyTo(absRecord);
        return absRecord;
    }

    /**
     * Scalars are copied by value, while mOp and the linked ops are copied by reference. Each
     * track list is rebuilt from track.clone() results, so the copy's tracks are separate objects
     * from this record's tracks. Linked ops are appended rather than replaced, and existing keys
     * in the target's track map are overwritten. Returns the target so the call can be chained.
     */
    public AbsRecord copyTo(AbsRecord absRecord) {
        absRecord.mOp = mOp;
        absRecord.mLinkedOps.addAll(mLinkedOps);
        absRecord.mBackgroundColor = mBackgroundColor;
        absRecord.mOriginVideoWidth = mOriginVideoWidth;
        absRecord.mOriginVideoHeight = mOriginVideoHeight;
        absRecord.mVideoWidth = mVideoWidth;
        absRecord.mVideoHeight = mVideoHeight;
        absRecord.mVideoSizeRate = mVideoSizeRate;
        absRecord.mMusicExtractCount = mMusicExtractCount;
        absRecord.mRecordAddCount = mRecordAddCount;
        absRecord.mSwitchToExtractAudioCount = mSwitchToExtractAudioCount;
        for (Map.Entry<String, List<? extends Track<?>>> entry : mTrackMap.entrySet()) {
            String key = entry.getKey();
            ArrayList arrayList = new ArrayList();
            for (Track track : entry.getValue()) {
                arrayList.add(track.clone());
            }
            absRecord.mTrackMap.put(key, arrayList);
        }
        return absRecord;
    }

    /**
     * Merges the tracks of every category into one list, then sorts it by Track's natural
     * ordering. Track must be Comparable, or the sort throws ClassCastException.
     */
    public List<? extends Track<?>> getAllTracks() {
        ArrayList arrayList = new ArrayList();
        Iterator<List<? extends Track<?>>> it = mTrackMap.values().iterator();
        while (it.hasNext()) {
            arrayList.addAll(it.next());
        }
        Collections.sort(arrayList);
        return arrayList;
    }

    /**
     * Gathers draft check entries from all normal and tracking clips, skipping VideoFxClip.
     * Duplicates are not removed.
     */
    public List<Draft.Check> getCheckFiles() {
        ArrayList arrayList = new ArrayList();
        for (Clip clip : getClips()) {
            if (!(clip instanceof VideoFxClip)) {
                arrayList.addAll(clip.getDraftChecks());
            }
        }
        return arrayList;
    }

    /**
     * Clips held directly in tracks take precedence; only when none matches does it fall back to
     * tracking clips under a VideoTrack.
     */
    public Clip getClip(String clipId) {
        Clip originClip = getOriginClip(clipId);
        return originClip != null ? originClip : getTrackingClip(clipId);
    }

    /**
     * Returns null when nothing was stored under str.
     */
    public Map<String, TrackingTrack> getClipTrackingTracks(String str) {
        return mTrackingMap.get(str);
    }

    /**
     * Lists normal clips first, then tracking origin clips, so a clip reachable both ways would
     * appear twice.
     */
    public List<Clip> getClips() {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(getNormalClips());
        arrayList.addAll(getTrackingClips());
        return arrayList;
    }

    public List<Pair<Track<?>, Clip>> getClipsAndTracks() {
        ArrayList arrayList = new ArrayList();
        for (Map.Entry<String, List<? extends Track<?>>> entry : mTrackMap.entrySet()) {
            arrayList.addAll(getClips((List<? extends Track<? extends Clip>>) entry.getValue()));
        }
        return arrayList;
    }

    /**
     * Builds an ordered list of the files a draft depends on, with no repeats. A must-path counts
     * only if its file exists, while a Video clip's mask material path only has to be non-empty.
     * VideoFxClip instances contribute nothing. Because contains() scans an ArrayList, the cost
     * grows quadratically with the number of paths.
     */
    public List<String> getLinkedFiles() {
        ArrayList arrayList = new ArrayList();
        for (Clip clip : getClips()) {
            if (!(clip instanceof VideoFxClip)) {
                Iterator<String> it = clip.getDraftMustPaths().iterator();
                while (it.hasNext()) {
                    String next = it.next();
                    if (StringHelpers.fileExists(next) && !arrayList.contains(next)) {
                        arrayList.add(next);
                    }
                }
                if (clip instanceof Video) {
                    VideoAttachItem attachItem = ((Video) clip).getAttachItem();
                    if (attachItem.isMaskMaterial()) {
                        String maskMaterialPath = attachItem.getMaskMaterialPath();
                        if (!TextUtils.isEmpty(maskMaterialPath) && !arrayList.contains(maskMaterialPath)) {
                            arrayList.add(maskMaterialPath);
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns the largest out point over clips held directly in tracks; tracking clips are not
     * included. Returns -1 when no track holds a clip. For example, clips ending at 3000 and 5000
     * give 5000.
     */
    public long getMaxDuration() {
        long j = -1;
        for (List<? extends Track<?>> list : mTrackMap.values()) {
            for (Track<?> track : list) {
                Iterator it = track.getClips().iterator();
                while (it.hasNext()) {
                    j = Math.max(j, ((Clip) it.next()).getOutPoint());
                }
            }
        }
        return j;
    }

    /**
     * Finds the owning track by clip id, then finds the clip's position with List.indexOf, which
     * uses equals. Returns null when the clip is last or no owning track is found.
     */
    public Clip getNextClip(Clip clip) {
        Track<?> track = getTrack(clip);
        if (track == null) {
            return null;
        }
        List<?> clips = track.getClips();
        int indexOf = clips.indexOf(clip);
        if (indexOf >= clips.size() - 1) {
            return null;
        }
        return (Clip) clips.get(indexOf + 1);
    }

    /**
     * Returns the same clips as getClipsAndTracks, without their tracks.
     */
    public List<Clip> getNormalClips() {
        ArrayList arrayList = new ArrayList();
        Iterator<Map.Entry<String, List<? extends Track<?>>>> it = mTrackMap.entrySet().iterator();
        while (it.hasNext()) {
            for (Pair<Track<?>, Clip> pair : getClips((List<? extends Track<? extends Clip>>) it.next().getValue())) {
                arrayList.add(pair.second);
            }
        }
        return arrayList;
    }

    public AbsBaseOp getOp() {
        return mOp;
    }

    /**
     * Mirror of getNextClip: returns null when indexOf gives 0 or less, which covers the first
     * clip and a clip not found in the list.
     */
    public Clip getPreClip(Clip clip) {
        Track<?> track = getTrack(clip);
        if (track == null) {
            return null;
        }
        List<?> clips = track.getClips();
        int indexOf = clips.indexOf(clip);
        if (indexOf <= 0) {
            return null;
        }
        return (Clip) clips.get(indexOf - 1);
    }

    /**
     * Returns the main op's hint, so mOp must be set.
     */
    public String getToastHint(boolean isMultiple) {
        return getOp().getHint();
    }

    /**
     * Searches each category's tracks for one holding a clip with the same id.
     */
    public Track<?> getTrack(Clip clip) {
        for (Map.Entry<String, List<? extends Track<?>>> entry : mTrackMap.entrySet()) {
            Track<?> trackByClip = getTrackByClip(entry.getValue(), clip);
            if (trackByClip != null) {
                return trackByClip;
            }
        }
        return null;
    }

    /**
     * Returns the first track with this id across all categories, in map iteration order.
     */
    public Track<?> getTrack(String str) {
        for (Map.Entry<String, List<? extends Track<?>>> entry : mTrackMap.entrySet()) {
            Track<?> track = getTrack(entry.getValue(), str);
            if (track != null) {
                return track;
            }
        }
        return null;
    }

    /**
     * The index is within the track's own category list, not across all tracks, and is found with
     * equals. Returns -1 when the track is in no list. For example, the second Paster track gives
     * 1, however many tracks other categories hold.
     */
    public int getTrackIndex(Track<?> track) {
        for (Map.Entry<String, List<? extends Track<?>>> entry : mTrackMap.entrySet()) {
            int indexOf = entry.getValue().indexOf(track);
            if (indexOf >= 0) {
                return indexOf;
            }
        }
        return -1;
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter this record.
     */
    public Map<String, List<? extends Track<?>>> getTrackMap() {
        return mTrackMap;
    }

    /**
     * Searches the 3D tracking items of every ITrackingItem clip returned by getClips, tracking
     * origin clips included, and returns the first item whose id equals str.
     */
    @Nullable
    public AbsTracking3DItem getTrackableItem(String str) {
        for (Clip clip : getClips()) {
            if (clip instanceof ITrackingItem) {
                for (AbsTracking3DItem absTracking3DItem : ((ITrackingItem) clip).getTracking3DItems()) {
                    if (absTracking3DItem.getId().equals(str)) {
                        return absTracking3DItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlike getTrackingClips, this searches only clips inside VideoTrack instances. It returns
     * the origin clip whose id equals str, or null.
     */
    public Clip getTrackingClip(String str) {
        Iterator<Map.Entry<String, List<? extends Track<?>>>> it = mTrackMap.entrySet().iterator();
        while (it.hasNext()) {
            for (Track track : it.next().getValue()) {
                if (track instanceof VideoTrack) {
                    for (Clip clip : (List<Clip>) track.getClips()) {
                        if (clip instanceof ITrackingItem) {
                            for (AbsTracking3DItem next : ((ITrackingItem) clip).getTracking3DItems()) {
                                if (TextUtils.equals(next.getOriginClip().getId(), str)) {
                                    return next.getOriginClip();
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first transition track, or null when that category is absent or empty.
     */
    public TransitionTrack getTransitionTrack() {
        List readTracks = readTracks(TransitionClip.class, TransitionTrack.class);
        if (readTracks == null || readTracks.isEmpty()) {
            return null;
        }
        return (TransitionTrack) readTracks.get(0);
    }

    /**
     * Creates an empty track list for the clip class and replaces any list already under that key.
     * The key comes only from the clip class.
     */
    public <CLIP extends Clip, TRACK extends Track<CLIP>> void init(Class<CLIP> cls, Class<TRACK> cls2) {
        mTrackMap.put(cls.getSimpleName(), new ArrayList());
    }

    /**
     * Runs the main op, then the linked ops, between beginTransaction and commitTransaction. An
     * exception thrown midway skips the commit.
     */
    public void next(@NonNull AbsRecord.TransactionHandler transactionHandler, @NonNull AbsRecord absRecord, @NonNull AbsRecord absRecord2) {
        transactionHandler.beginTransaction();
        mOp.next(transactionHandler, absRecord, absRecord2);
        nextLinkedOps(transactionHandler, absRecord, absRecord2);
        transactionHandler.commitTransaction();
    }

    /**
     * Undoes in the opposite order to next: the linked ops go first and the main op goes last.
     */
    public void prev(@NonNull AbsRecord.TransactionHandler transactionHandler, @NonNull AbsRecord absRecord, @NonNull AbsRecord absRecord2) {
        transactionHandler.beginTransaction();
        prevLinkedOps(transactionHandler, absRecord, absRecord2);
        mOp.prev(transactionHandler, absRecord, absRecord2);
        transactionHandler.commitTransaction();
    }

    public int readBackgroundColor() {
        return mBackgroundColor;
    }

    public int readMusicExtractCount() {
        return mMusicExtractCount;
    }

    /**
     * Returns a new {width, height} array on each call, so callers may change it without affecting
     * the record.
     */
    public int[] readOriginSize() {
        return new int[]{mOriginVideoWidth, mOriginVideoHeight};
    }

    public int readRecordAddCount() {
        return mRecordAddCount;
    }

    /**
     * Returns the current size as a fresh {width, height} array.
     */
    public int[] readSize() {
        return new int[]{mVideoWidth, mVideoHeight};
    }

    public float readSizeRate() {
        return mVideoSizeRate;
    }

    public int readSwitchToExtractAudioCount() {
        return mSwitchToExtractAudioCount;
    }

    /**
     * Tries the simple-name key first, which is the key init and writeCopyTracks write under.
     * Returns null if neither key is present.
     */
    public <CLIP extends Clip, TRACK extends Track<CLIP>> List<TRACK> readTracks(Class<CLIP> cls, Class<TRACK> cls2) {
        List<TRACK> list = (List<TRACK>) (List) mTrackMap.get(cls.getSimpleName());
        // falls back to the fully qualified class name as key
        return list == null ? (List<TRACK>) (List) mTrackMap.get(cls.getName()) : list;
    }

    public void setOp(AbsBaseOp absBaseOp) {
        mOp = absBaseOp;
    }

    public void writeBackgroundColor(int i) {
        mBackgroundColor = i;
    }

    /**
     * Stores clones of the given tracks under the clip class's simple name, replacing whatever was
     * there.
     */
    public <CLIP extends Clip, TRACK extends Track<CLIP>> void writeCopyTracks(Class<CLIP> cls, Class<TRACK> cls2, List<TRACK> list) {
        mTrackMap.put(cls.getSimpleName(), copyTracks(list));
    }

    public void writeMusicExtractCount(int i) {
        mMusicExtractCount = i;
    }

    public void writeRecordAddCount(int i) {
        mRecordAddCount = i;
    }

    /**
     * The arguments take the current size first, then the origin size.
     */
    public void writeSize(int videoWidth, int videoHeight, int originVideoWidth, int originVideoHeight) {
        mOriginVideoWidth = originVideoWidth;
        mOriginVideoHeight = originVideoHeight;
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    public void writeSizeRate(float f) {
        mVideoSizeRate = f;
    }

    public void writeSwitchToExtractAudioCount(int i) {
        mSwitchToExtractAudioCount = i;
    }

    /**
     * Brackets one next or prev replay: beginTransaction is called before any op runs and
     * commitTransaction after all of them.
     */
    public interface TransactionHandler {
        void beginTransaction();

        void commitTransaction();
    }
}

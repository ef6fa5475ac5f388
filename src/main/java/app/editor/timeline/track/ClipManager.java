/*
 * Routes editing requests to a set of SeekPresenter track managers, each looked up by the clip
 * class it handles, and delegates adds, searches, volume, duration and pinch changes to them. New
 * content goes through the typed managers: audio to the audio module at the playhead, stickers and
 * captions to the paster controller, video to the master timeline, and effects to the video-fx
 * controller. Query methods gather clips from the registered presenters and filter them by class.
 * Recording callbacks go to every presenter in turn, and a record start also writes the output and
 * origin video sizes into the record.
 */
package app.editor.timeline.track;

import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.core.util.Predicate;

import app.video.bridge.RecordListener;
import app.video.bridge.VideoInfoProvider;
import app.video.render.track.DrawCheckState;
import app.video.editor.timeline.TimelineEditor;
import video.seek.result.CaptionResult;
import video.seek.result.TrackClipSet;
import app.thumbnail.task.dispatch.BaseThumbnailTaskDispatcher;
import app.video.render.track.SeekPresenter;
import app.video.editor.timeline.TimelineController;
import app.video.render.track.TrackPresenter;
import app.seek.audio.track.AudioTrackModule;
import app.paster.sticker.PasterTrackController;
import app.video.anim.combo.ClipPresenter;
import app.timeline.master.EndingFactory;
import app.timeline.master.BlankMasterFactory;
import app.timeline.master.MasterTimeline;
import app.editor.pip.PicInPicController;
import app.editor.transition.TransitionTrackController;
import app.timeline.videofx.VideoFxTrackController;
import recognize.mask.RecognizeTrack;
import app.video.replace.ClipTiming;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.bean.range.FrameRecognizerCategoryRange;
import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.RecordWave;
import com.eltator.library.video.bean.attachitem.AudioAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.StickerAttachItem;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.attachitem.VideoFxAttachItem;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ExtractAudio;
import com.eltator.library.video.bean.clip.MusicEffect;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.PinchResult;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.RecognizeLyricCaption;
import com.eltator.library.video.bean.clip.RecognizeVoiceCaption;
import com.eltator.library.video.bean.clip.RecordAudio;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackable;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.clip.tracking.Tracking3DCaption;
import com.eltator.library.video.bean.clip.tracking.Tracking3DPicInPic;
import com.eltator.library.video.bean.clip.tracking.Tracking3DSticker;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.RecognizeCaptionTrack;
import com.eltator.library.video.bean.track.RecognizeLyricCaptionTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ClipManager extends ClipTypeRegistry<SeekPresenter> implements RecordListener {
    public DrawCheckState projectEditor;
    /**
     * Supplies the VideoInfoProvider whose sizes onRecordStart writes into each record, so it has
     * to be set before a recording starts.
     */
    public TimelineEditor timeline;
    /**
     * Optional; removeClip notifies it only when it is non-null.
     */
    public ClipListener listener;
    public List<String> names = null;
    public boolean enabled = true;
    public long lastUpdateTime = 0;

    public BaseThumbnailTaskDispatcher trackSetup;
    public BaseThumbnailTaskDispatcher audioTrackSetup;
    public TimelineController audioTimeline;


    /**
     * Places the item at the playhead. Its name is the extract-music string plus the module's
     * counter, which is incremented before use, so a counter at 2 gives suffix 3.
     */
    public TrackClipSet addExtractedAudio(AudioAttachItem item) throws TrackNumLimitException {
        AudioTrackModule audioManager = getAudioManager();
        long inPoint = audioManager.dataSource.getCurrentTime();
        item.setName(audioManager.context.getString(R.string.extract_music_name) + ++audioManager.musicExtractCount);
        return audioManager.addAudioClipAtInPoint(item, inPoint, new ExtractAudio(), false);
    }

    /** A sound effect goes in as a MusicEffect clip at the playhead, like an extracted audio. */
    public TrackClipSet addMusicEffect(AudioAttachItem item) throws TrackNumLimitException {
        AudioTrackModule audioManager = getAudioManager();
        long inPoint = audioManager.dataSource.getCurrentTime();
        // Unlike addExtractedAudio, the item keeps its given name and no counter moves.
        return audioManager.addAudioClipAtInPoint(item, inPoint, new MusicEffect(), false);
    }

    /**
     * Collects every clip that took beauty settings from self: first those the master timeline
     * reports, then every video on each picture-in-picture track, each updated in place before it
     * is listed.
     */
    public List<Clip> copyBeautyToClips(Video self) {
        List<Clip> result = new ArrayList<>();
        result.addAll(getMasterManager().applyBeautyToClips(self));
        TrackPresenter pipManager = getPicInPicManager();
        List<Clip> pipClips = new ArrayList<>();
        for (Track track : (List<Track>) pipManager.getTracks()) {
            for (Video video : (List<Video>) track.getClips()) {
                video.copyBeautyFromOther(self);
                pipClips.add(video);
            }
        }
        result.addAll(pipClips);
        return result;
    }

    /**
     * Rebuilds the recognized category ranges of the mask picture-in-picture clip linked to the
     * first replacing master, so each replacement section is marked HUMAN and the rest ORIGIN.
     */
    public void updateReplaceRanges() {
        List<Master> replaceRanges = getMasterManager().getReplacingClips();
        Video master = getMasterManager().templateMaster;
        TrackPresenter pipManager = getPicInPicManager();
        // A recognized template with its own ranges and a non-origin feature keeps its ranges
        if ((master instanceof RecognizeTrack && !((RecognizeTrack) master).getRecognizeCategoryRange(null).getRangesMap().isEmpty() && master.getSelectFeature() != FeatureEnum.ORIGIN)
                || replaceRanges.size() == 0) {
            // Also returns when no master is being replaced, since there is nothing to map.
            return;
        }
        // The first replacing master anchors the mapping: its in point matches the pip clip's
        // start, and its speed scales timeline time into source time.
        Master from = replaceRanges.get(0);
        MaskPicInPic clip = (MaskPicInPic) pipManager.findClip(from.getReplaceRecognizedLinkedId());
        FrameRecognizerCategoryRange range = (FrameRecognizerCategoryRange) clip.getRecognizeCategoryRange(null);
        // Resetting to ORIGIN first means HUMAN spans left by an earlier call do not survive.
        range.reset(FeatureEnum.ORIGIN, FeatureEnum.ORIGIN.name());
        for (Master replaceRange : replaceRanges) {
            if (replaceRange.isReplaceItem()) {
                // Example: pip start 1000, anchor in point 5000, speed 2, replacement 8000 to
                // 10000 gives start 1000 + 3000*2 = 7000 and end 7000 + 2000*2 = 11000.
                double pipOriginStart = clip.getStart() + (double) (replaceRange.getInPoint() - from.getInPoint()) * from.getSpeed();
                double pipOriginEnd = pipOriginStart + (double) (replaceRange.getOutPoint() - replaceRange.getInPoint()) * from.getSpeed();
                HashMap<FeatureEnum, String> featureEnumStringHashMap = new HashMap<>();
                featureEnumStringHashMap.put(FeatureEnum.HUMAN, FeatureEnum.HUMAN.name());
                // The two category changes mark where the span enters HUMAN at the rounded start
                // and where it returns to ORIGIN at the rounded end.
                range.changeFrameCategory(Math.round(pipOriginStart), null, featureEnumStringHashMap);
                HashMap<FeatureEnum, String> hashMap = new HashMap<>();
                hashMap.put(FeatureEnum.ORIGIN, FeatureEnum.ORIGIN.name());
                range.changeFrameCategory(Math.round(pipOriginEnd), null, hashMap);
            }
        }
    }

    /**
     * Builds an ExtractAudio from the video, named with the switch-extract string plus a counter
     * incremented before use, and adds it through the audio module.
     */
    public TrackClipSet extractAudioFromVideo(Video video) throws TrackNumLimitException {
        AudioTrackModule audioManager = getAudioManager();
        ExtractAudio audio = new ExtractAudio();
        audio.extract(audioManager.context.getString(R.string.switch_extract_music_name) + ++audioManager.switchToExtractAudioCount, video);
        // A muted source would give a silent extract, so the extract goes to full volume here. For
        // any non-zero source volume, this method leaves the extract's volume alone.
        if (video.getVolume() == 0.0F) {
            audio.setVolume(1.0F);
        }
        return audioManager.addAudioClip(audio, false);
    }

    /**
     * Turns timed text into captions and places them on the recognized track for the type,
     * creating that track when there is none. Returns null when clipTimings is null or empty. Type
     * 1 builds lyric captions that follow from when it is given; other types build voice captions.
     * Track lookup matches type 0 to RecognizeCaptionTrack and type 1 to
     * RecognizeLyricCaptionTrack.
     */
    public CaptionResult addRecognizedCaptions(List<ClipTiming> clipTimings, Clip from, @RecognizeCaption.Type int type) throws TrackNumLimitException {
        PasterTrackController pasterManager = getPasterManager();
        CaptionResult result = null;
        PasterTrack track = null;
        if (clipTimings != null && clipTimings.size() != 0) {
            List<RecognizeCaption> captions = new ArrayList<>();
            long duration = pasterManager.dataSource.getDuration();
            for (ClipTiming timing : clipTimings) {
                long start = timing.start;
                long end = timing.end;
                // Drops empty or reversed timings and any that start after the project end. A
                // timing starting exactly at the duration is kept with length 0.
                if (start >= end || start > duration) {
                    continue;
                }
                // Length is clipped at the project end: with duration 10000, a timing from 9000 to
                // 12000 gets length 1000.
                long length = Math.min(duration, end) - timing.start;
                RecognizeCaption caption;
                if (type != 1) {
                    caption = new RecognizeVoiceCaption(timing.text, timing.start, length);
                } else {
                    RecognizeLyricCaption lyricCaption = new RecognizeLyricCaption(timing.text, timing.start, length);
                    caption = lyricCaption;
                    if (from != null) {
                        lyricCaption.setSpecificFollowId(from.getId());
                    }
                }
                captions.add(caption);
            }
            // Reuses the first existing track of the matching recognized kind, so repeated calls
            // keep adding to one track.
            for (PasterTrack pasterTrack : pasterManager.tracks) {
                if (type == 0 && pasterTrack instanceof RecognizeCaptionTrack
                        || type == 1 && pasterTrack instanceof RecognizeLyricCaptionTrack) {
                    track = pasterTrack;
                    break;
                }
            }
            if (track == null) {
                track = type != 1 ? new RecognizeCaptionTrack() : new RecognizeLyricCaptionTrack();
                List tracks = pasterManager.dataSource.getAllTracks();
                Track anchor = pasterManager.findVideoFxTrack();
                // Without an anchor the new track goes last, else between the anchor and the track before it
                float order;
                if (anchor == null) {
                    order = ((Track) tracks.get(tracks.size() - 1)).getOrder() + 10;
                } else {
                    int index = tracks.indexOf(anchor);
                    float anchorOrder = ((Track) tracks.get(index)).getOrder();
                    // Example: with the track before the anchor at order 20 and the anchor at 30,
                    // the new track gets order 25.
                    order = (((Track) tracks.get(index - 1)).getOrder() + anchorOrder) / 2.0F;
                }
                track.setOrder(order);
                pasterManager.addTrack(track);
            }
            // Captions for which hasClipIfMove returns false go straight onto the recognized
            // track. The others are deferred and handed to addClipToTrack afterwards, which picks
            // their track, so some captions in the result may sit on a different track from the
            // one returned.
            List<RecognizeCaption> overlapping = new ArrayList<>();
            for (RecognizeCaption caption : captions) {
                if (!track.hasClipIfMove(caption)) {
                    track.addClip(caption);
                    continue;
                }
                overlapping.add(caption);
            }
            for (RecognizeCaption caption : overlapping) {
                pasterManager.addClipToTrack(caption);
            }
            // The result pairs the recognized track with every built caption, deferred ones
            // included.
            return new CaptionResult(track, captions);
        }
        return result;
    }

    @Override
    public void onRecordPause(AbsRecord record) {
        for (SeekPresenter p : getAllItems()) {
            p.onRecordPause(record);
        }
        for (SeekPresenter p : getAllItems()) {
            p.clearSelection();
        }
    }


    /**
     * Creates an empty recording clip (start and end 0) at the playhead. It gets a temporary
     * attach item named with the record string plus a counter incremented before use, and is
     * placed on an audio track. The returned set's track is null when a new track had to be
     * created.
     */
    public TrackClipSet addRecordAudio(@Nullable RecordAudio preAudio) throws TrackNumLimitException {
        AudioTrackModule audioManager = getAudioManager();
        long inPoint = audioManager.dataSource.getCurrentTime();
        AudioAttachItem attachItem = IAttachItem.asAudio()
                .asTempRecord(audioManager.context.getResources().getString(R.string.music_record) + ++audioManager.recordAddCount).create();
        RecordAudio recordAudio = new RecordAudio();
        recordAudio.setAttachItem(attachItem);
        recordAudio.setStart(0L);
        recordAudio.setEnd(0L);
        recordAudio.setInPoint(inPoint);
        recordAudio.setWave(new RecordWave());
        List<AudioTrack> candidates = new ArrayList<>();
        candidates.addAll(audioManager.getTracks());
        AudioTrack preTrack = audioManager.getTrackOf(preAudio);
        // Putting the track of preAudio at the front lets it win over any other free track. It can
        // also stay at its usual place later in the list, which only repeats the same check.
        if (preTrack != null) {
            candidates.add(0, preTrack);
        }
        // The first track whose clips all end before the record point takes the new audio
        AudioTrack target = null;
        for (AudioTrack candidate : candidates) {
            long end = 0L;
            for (Audio audio : candidate.getClips()) {
                end = Math.max(end, audio.getOutPoint());
            }
            // Example: a track whose last clip ends at 4000 accepts a recording at 4000 or later.
            // An empty track keeps end 0, so it qualifies for any non-negative in point.
            if (end <= recordAudio.getInPoint()) {
                target = candidate;
                break;
            }
        }
        if (target == null) {
            audioManager.addClipToNewTrack(recordAudio);
        } else {
            target.addClip(recordAudio);
        }
        // Redraws the seek view so the new recording clip appears.
        audioManager.drawer.seekView.invalidate();
        return new TrackClipSet(target, recordAudio);
    }

    /**
     * Appends the item through the master timeline with EndingFactory; the pair's second value is
     * always null.
     */
    public Pair<List<Master>, Master> addVideoItemAsMaster(VideoAttachItem videoAttachItem) {
        List<Master> masters = getMasterManager().addAttachItemsAsClips(Collections.singletonList(videoAttachItem), null, EndingFactory.INSTANCE);
        return new Pair<>(masters, null);
    }

    /**
     * Sticker and caption tracking copies both sync the origin clip's timing with on, and a track
     * is created for that clip. Pip copies go through the picture-in-picture controller. Any other
     * copy gives null.
     */
    public TrackClipSet addTracking3DClip(ITrackingItem on, AbsTracking3DItem copy) throws TrackNumLimitException {
        TrackClipSet result;
        if (copy instanceof Tracking3DSticker) {
            PasterTrackController pasterManager = getPasterManager();
            PasterClip originClip = (PasterClip) copy.getOriginClip();
            pasterManager.syncTrackingTiming(originClip, on, copy);
            PasterTrack track = pasterManager.createTrackForClip(originClip);
            result = new TrackClipSet(track, originClip);
        } else if (copy instanceof Tracking3DCaption) {
            PasterTrackController pasterManager = getPasterManager();
            PasterClip originClip = (PasterClip) copy.getOriginClip();
            pasterManager.syncTrackingTiming(originClip, on, copy);
            PasterTrack track = pasterManager.createTrackForClip(originClip);
            result = new TrackClipSet(track, originClip);
        } else if (copy instanceof Tracking3DPicInPic) {
            result = getPicInPicManager().addTrackingPip(on, (Tracking3DPicInPic) copy);
        } else {
            result = null;
        }
        // Any resulting clip that supports tracking is flagged as tracking.
        if (result != null && result.clip instanceof ITrackable) {
            ((ITrackable) result.clip).setTracking(true);
        }
        return result;
    }

    /**
     * Splits the items by kind and adds each group through its manager: videos as masters with
     * BlankMasterFactory in one call, then audios, stickers and effects one at a time. Other kinds
     * are ignored. If a later add throws TrackNumLimitException, groups added before it stay
     * added.
     */
    public void addAttachItems(List<IAttachItem> attachItems) throws TrackNumLimitException {
        List<VideoAttachItem> videoItems = new ArrayList<>();
        List<AudioAttachItem> audioItems = new ArrayList<>();
        List<StickerAttachItem> stickerItems = new ArrayList<>();
        List<VideoFxAttachItem> videoFxItems = new ArrayList<>();
        for (IAttachItem attachItem : attachItems) {
            if (attachItem instanceof VideoAttachItem) {
                videoItems.add((VideoAttachItem) attachItem);
            } else if (attachItem instanceof AudioAttachItem) {
                audioItems.add((AudioAttachItem) attachItem);
            } else if (attachItem instanceof StickerAttachItem) {
                stickerItems.add((StickerAttachItem) attachItem);
            } else if (attachItem instanceof VideoFxAttachItem) {
                videoFxItems.add((VideoFxAttachItem) attachItem);
            }
        }
        if (videoItems.size() > 0) {
            getMasterManager().addAttachItemsAsClips(videoItems, null, BlankMasterFactory.INSTANCE);
        }
        if (audioItems.size() > 0) {
            for (AudioAttachItem audioAttachItem : audioItems) {
                getAudioManager().addAudioFromAttachItem(audioAttachItem);
            }
        }
        if (stickerItems.size() > 0) {
            for (StickerAttachItem stickerAttachItem : stickerItems) {
                PasterTrackController manager = getPasterManager();
                // Each sticker starts at time 0 with the item's duration. The attach item and its
                // loaded icon are set only after the clip is placed on a track.
                TrackClipSet clip = manager.addClipToTrack(new Sticker(0, stickerAttachItem.getDuration()));
                ((Sticker) clip.clip).setAttachItem(stickerAttachItem);
                manager = getPasterManager();
                ((Sticker) clip.clip).setIconRef(manager.iconRefHelper.loadIcon(((Sticker) clip.clip).getAttachItem()));
            }
        }
        if (videoFxItems.size() > 0) {
            for (VideoFxAttachItem videoFxAttachItem : videoFxItems) {
                getVideoFxManager().addFxClip(0, videoFxAttachItem.getDuration(), videoFxAttachItem);
            }
        }
    }

    /**
     * Gathers the tracks of all presenters and sorts them by Track's natural ordering.
     */
    public List<Track<?>> getSortedTracks(Predicate<List<Track<?>>> sort) {
        List<Track<?>> result = new ArrayList<>();
        for (SeekPresenter item : getAllItems()) {
            result.addAll(item.getTracks());
        }
        Collections.sort(result);
        return result;
    }

    /**
     * filterClips keeps every clip when the class is null.
     */
    public List<Clip> getAllClips() {
        return getClipsOfType(null, false);
    }

    /**
     * Presenters are searched in getAllItems order and the first match wins. When none matches,
     * the origin clips inside tracking items are searched.
     */
    public Clip findClipById(String id) {
        for (SeekPresenter item : getAllItems()) {
            Clip result = item.findClip(id);
            if (result != null) {
                return result;
            }
        }
        return findTrackingClipById(id);
    }

    /**
     * Non-video clips are ignored. For a video, each presenter tied to it that is a ClipPresenter
     * refreshes its combined animation.
     */
    public void updateVideoClip(Clip video) {
        if (!(video instanceof Video)) {
            return;
        }
        Video v = (Video) video;
        for (SeekPresenter manager : getItemsFor(v)) {
            if (manager instanceof ClipPresenter) {
                ((ClipPresenter) manager).refreshCombinAnim(v);
            }
        }
    }


    @Override
    public void onRecordStart(AbsRecord record) {
        for (SeekPresenter p : getAllItems()) {
            p.onRecordStart(record);
        }
        VideoInfoProvider v = this.timeline.getVideoInfoProvider();

        record.writeSize(v.getVideoWidth(), v.getVideoHeight(),
                v.getOriginVideoWidth(), v.getOriginVideoHeight());
    }

    @Override
    public void onRecordStop(AbsRecord record) {
        for (SeekPresenter p : getAllItems()) {
            p.onRecordStop(record);
        }
    }

    public VideoFxTrackController getVideoFxManager() {
        return (VideoFxTrackController) getManagerByClipType(VideoFxClip.class);
    }


    public PasterTrackController getPasterManager() {
        return (PasterTrackController) getManagerByClipType(PasterClip.class);
    }

    /**
     * Looks only inside tracking items: for each clip implementing ITrackingItem, it compares id
     * with each tracking item's origin clip id using TextUtils.equals, so a null id matches an
     * origin clip whose id is null.
     */
    public Clip findTrackingClipById(String id) {
        for (SeekPresenter presenter : getAllItems()) {
            for (Object o : presenter.getAllClips()) {
                if (o instanceof ITrackingItem) {
                    List<? extends AbsTracking3DItem> items = ((ITrackingItem) o).getTracking3DItems();
                    for (AbsTracking3DItem item : items) {
                        if (TextUtils.equals(item.getOriginClip().getId(), id)) {
                            return item.getOriginClip();
                        }
                    }
                }
            }
        }
        return null;
    }

    public MasterTrack getMasterTrack() {
        return getMasterManager().getMainTrack();
    }

    public PicInPicController getPicInPicManager() {
        return (PicInPicController) getManagerByClipType(PicInPic.class);
    }

    public AudioTrackModule getAudioManager() {
        return (AudioTrackModule) getManagerByClipType(Audio.class);
    }

    public List<Video> getVideoClips() {
        List<Clip> clips = getAllClips();
        ArrayList<Video> result = new ArrayList<>();
        for (Clip clip : clips) {
            if (clip instanceof Video) {
                result.add((Video) clip);
            }
        }
        return result;
    }

    public TransitionTrackController getTransitionManager() {
        return (TransitionTrackController) getManagerByClipType(TransitionClip.class);
    }

    /**
     * Every presenter tied to the clip applies the volume, not just the first.
     */
    public void changeVolumn(Clip item, float volume) {
        for (SeekPresenter presenter : getItemsFor(item)) {
            presenter.changeVolumn(item, volume);
        }
    }


    public boolean containsTrack(Track track) {

        for (SeekPresenter item : getAllItems()) {
            if (item.isTrackEmpty(track)) {
                return true;
            }
        }
        return false;
    }

    public MasterTimeline getMasterManager() {
        return (MasterTimeline) getManagerByClipType(Master.class);
    }

    /**
     * Stops at the first presenter whose setClipVisible call returns true, notifies the listener
     * once and returns true. False means no presenter took the clip and nothing was notified.
     */
    public boolean removeClip(Clip cliplet) {
        List<SeekPresenter> items = getItemsFor(cliplet);
        for (SeekPresenter item : items) {
            if (item.setClipVisible(cliplet, true)) {
                if (listener != null) {
                    listener.onClipRemoved(cliplet);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first presenter registered for the class, or null when there is none. The typed
     * getters cast this result, so a null passes through them unchanged.
     */
    public SeekPresenter getManagerByClipType(Class<? extends Clip> clazz) {
        List<SeekPresenter> items = getItemsForClass(clazz);
        if (!items.isEmpty()) {
            return items.get(0);
        }
        return null;
    }


    /**
     * The lookup is non-strict, so Video subclasses count; of those, only ones implementing
     * RecognizeTrack are kept.
     */
    public List<RecognizeTrack> getRecognizableVideos() {
        List<Video> potentials = getClipsOfType(Video.class, false);
        ArrayList<RecognizeTrack> result = new ArrayList<>();
        for (Video potential : potentials) {
            if (potential instanceof RecognizeTrack) {
                result.add((RecognizeTrack) potential);
            }
        }
        return result;
    }


    /**
     * Every presenter tied to the clip gets the new duration.
     */
    public void updateClipTime(Clip item, long newDuration) {
        List<SeekPresenter> items = getItemsFor(item);
        for (SeekPresenter presenter : items) {
            presenter.setClipDuration(item, newDuration);
        }
    }


    /**
     * Returns the first non-null copyClip result among the presenters tied to the clip, or null.
     */
    public Clip findEquivalentClip(Clip cliplet) {
        List<SeekPresenter> items = getItemsFor(cliplet);
        for (SeekPresenter item : items) {
            Clip find = item.copyClip(cliplet);
            if (find != null) {
                return find;
            }
        }
        return null;
    }

    /**
     * Stops at the first presenter whose applyPinch returns true; later presenters are not asked.
     */
    public void applyPinch(Clip item, Matrix m1, Matrix m2, PinchResult result) {
        List<SeekPresenter> items = getItemsFor(item);
        for (SeekPresenter presenter : items) {
            if (presenter.applyPinch(item, m1, m2, result)) {
                return;
            }
        }
    }


    /**
     * Strict mode keeps only clips whose runtime class is exactly clazz; non-strict mode also lets
     * subclasses through, so a subclass of Video passes only in non-strict mode. A null clazz
     * keeps everything. The unchecked cast holds because of these checks.
     */
    public final <CLIP extends Clip> List<CLIP> filterClips(List<? extends Clip> source, Class<CLIP> clazz, boolean strictMode) {
        List<CLIP> result = new ArrayList<>();
        for (Clip clip : source) {
            if (clazz != null) {
                if (strictMode) {
                    if (clip.getClass() != clazz) {
                        continue;
                    }
                } else {
                    if (!clazz.isAssignableFrom(clip.getClass())) {
                        continue;
                    }
                }
            }
            result.add((CLIP) clip);
        }
        return result;
    }


    /**
     * Asks only the presenters getItemsForClass returns for the class, then runs their combined
     * clips through filterClips.
     */
    public <CLIP extends Clip> List<CLIP> getClipsOfType(Class<CLIP> clazz, boolean strictMode) {
        List<Clip> result = new ArrayList<>();
        List<SeekPresenter> items = getItemsForClass(clazz);
        for (SeekPresenter item : items) {
            List<Clip> clips = item.getAllClips();
            result.addAll(clips);
        }
        return filterClips(result, clazz, strictMode);
    }

    /**
     * Presenters that return null are skipped; with3D is passed through unchanged.
     */
    public List<Clip> getClipsAt(long time, boolean with3D) {
        List<Clip> result = new ArrayList<>();
        List<SeekPresenter> presenters = getAllItems();
        for (SeekPresenter item : presenters) {
            List<Clip> clips = item.getClipsAtTime(time, with3D);
            if (clips != null) {
                result.addAll(clips);
            }
        }
        return result;
    }

    /**
     * Called after removeClip succeeds, once per removal.
     */
    public interface ClipListener {
        void onClipRemoved(Clip clip);
    }
}

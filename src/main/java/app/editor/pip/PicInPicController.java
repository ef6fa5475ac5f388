/*
 * Places picture-in-picture clips onto tracks through several entry points: plain insertion at a
 * time, conversion from a master clip, recognition-driven mask clips and motion-tracking clips.
 * Each entry point sets the clip's timing, reuses an existing track or creates one through the
 * inherited placement methods, then calls animateTopVideo so a hint can flash on the label drawer.
 * The overrides of addClipToNewTrack, addClipNearMaster and addClipAwayFromMaster animate on their
 * own, so the internal paths call the super versions directly to animate only once. recognizedId
 * links createMaskedPip to later getMaskPip lookups.
 */
package app.editor.pip;

import android.animation.ValueAnimator;

import com.eltator.library.base.exception.CheckNullException;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.clip.tracking.Tracking3DPicInPic;
import com.eltator.library.video.bean.track.PicInPicTrack;
import app.video.render.track.TrackToucher;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.statistics.channel.ClipChannel;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.library.video.widget.seek.module.thumbnail.PipTrackNumLimitException;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;

import app.clip.render.ClipRenderer;
import app.video.anim.combo.ClipPresenter;
import app.video.bridge.CounterSource;
import app.video.bridge.StatsReporter;
import app.track.impl.TrackerHub;
import app.core.VideoUtils;
import app.util.store.PreferenceStore;
import video.seek.result.TrackClipSet;
import recognize.mask.RecognizeTrack;

import java.util.List;

public class PicInPicController extends ClipPresenter<PicInPic, PicInPicTrack, PicInPicController, PicInPicDrawerProvider, TrackToucher<PicInPic, ?, ?, ?>> {
    /**
     * Id of the mask clip made by the latest createMaskedPip call; it is null until then and is
     * read by getMaskPip.
     */
    public String recognizedId;

    /**
     * Builds a mask clip from the master and turns on background replacement unless the master is
     * a RecognizeTrack and the mask has no mask type. It then inserts the clip just above the
     * first master's track, registers the mask animation and links the master to the mask id.
     */
    public TrackClipSet createMaskedPip(Master master) throws TrackNumLimitException {
        MaskPicInPic maskPip = new MaskPicInPic();
        maskPip.copyToMaskPicInPic(master);
        this.recognizedId = maskPip.getId();
        boolean replaceBackground;
        if (master instanceof RecognizeTrack && !maskPip.hasMaskType()) {
            replaceBackground = false;
        } else {
            replaceBackground = true;
        }

        if (replaceBackground) {
            maskPip.setReplacingBackground(true);
            // Replacement first resets the category range to ORIGIN and then forces HUMAN as the
            // selected feature.
            maskPip.getRecognizeCategoryRange(null).reset(FeatureEnum.ORIGIN, FeatureEnum.ORIGIN.name());
            maskPip.forceSelectFeature(FeatureEnum.HUMAN);
        }

        List trackList = this.dataSource.getTrackList();
        // This assumes at least one Master clip exists. The track of the first one fixes the
        // position where the mask track is inserted.
        int masterIndex = trackList.indexOf(this.dataSource.getTrackOf(this.dataSource.getClipsByType(Master.class).get(0)));
        boolean isLastTrack;
        // Example: with three tracks and the master at index 2, the mask gets a new track; with
        // the master at index 1, it is placed relative to the track at index 2.
        if (masterIndex == trackList.size() - 1) {
            isLastTrack = true;
        } else {
            isLastTrack = false;
        }

        PicInPicTrack track;
        if (isLastTrack) {
            // super is called because the override of addClipToNewTrack already animates; the
            // explicit animateTopVideo then runs once.
            track = super.addClipToNewTrack(maskPip);
            this.animateTopVideo(maskPip, track);
        } else {
            track = super.addClipAwayFromMaster(maskPip, (Track) trackList.get(masterIndex + 1));
            this.animateTopVideo(maskPip, track);
        }

        // The mask animation pairs the plain picture-in-picture form with the mask clip, the same
        // way addPicInPic does.
        this.drawer.addMaskAnim(maskPip.switchBackPicInPic(), maskPip);
        master.setReplaceRecognizedLinkedId(maskPip.getId());
        return new TrackClipSet(track, maskPip);
    }

    /**
     * A mask clip is restored as its plain picture-in-picture form from switchBackPicInPic; any
     * other clip is returned unchanged.
     */
    @Override
    public PicInPic restoreClip(PicInPic video) {
        boolean isMask;
        if (video instanceof MaskPicInPic) {
            isMask = true;
        } else {
            isMask = false;
        }

        if (isMask) {
            video = ((MaskPicInPic) video).switchBackPicInPic();
        }

        return video;
    }

    /**
     * Sets the in point, makes the clip visible and reuses the track findTrack picks, or creates
     * one. It then resets both the base and the current matrix to a fresh matrix for the attach
     * item. Only a new track triggers the top-video hint.
     */
    public TrackClipSet addPicInPic(PicInPic pic, long inPoint) throws TrackNumLimitException {
        pic.setInPoint(inPoint);
        pic.setShowing(true);
        PicInPicTrack track = this.findTrack(pic);
        if (track == null) {
            track = super.addClipToNewTrack(pic);
            this.animateTopVideo(pic, track);
        } else {
            track.addClip(pic);
        }

        ClipMatrix baseMatrix = this.createBaseMatrix(pic.getAttachItem());
        pic.setBaseMatrix(baseMatrix);
        pic.setMatrix(baseMatrix);

        // A mask clip also registers its mask animation against its plain form.
        if (pic instanceof MaskPicInPic) {
            PicInPic backPic = ((MaskPicInPic) pic).switchBackPicInPic();
            this.drawer.addMaskAnim(backPic, pic);
        }

        return new TrackClipSet(track, pic);
    }

    /**
     * Timing and matrix are applied before placement, and the clip always gets a new track of its
     * own.
     */
    public TrackClipSet addTrackingPip(ITrackingItem trackingItem, Tracking3DPicInPic trackingPip) throws TrackNumLimitException {
        PicInPic originClip = (PicInPic) trackingPip.getOriginClip();
        this.applyTrackingTiming(originClip, trackingItem, trackingPip);
        PicInPicTrack track = super.addClipToNewTrack(originClip);
        this.animateTopVideo(originClip, track);
        return new TrackClipSet(track, originClip);
    }

    /**
     * Flashes a hint on the label when the clip lands on the upper of two tracks,
     * at most three times overall.
     */
    public final void animateTopVideo(PicInPic pic, PicInPicTrack track) {
        // A null clip skips both the animation and the counter.
        if (pic == null) {
            return;
        }
        // Only a clip on index 1 while exactly two tracks exist qualifies; with one or three
        // tracks nothing happens.
        if (this.tracks.size() == 2 && this.tracks.indexOf(track) == 1) {
            int shownCount = PreferenceStore.getInstance(VideoUtils.appContext).getInt("PIP_TOP_VIDEO_COUNT", 0);
            if (shownCount >= 3) {
                return;
            }
            // The hint needs the label drawer; with any other painter no animation runs.
            ClipRenderer painter = this.drawer.currentPainter;
            if (painter instanceof PicInPicLabelDrawer) {
                PicInPicLabelDrawer labelDrawer = (PicInPicLabelDrawer) painter;
                labelDrawer.selectedPic = pic;
                // Six evenly spaced keyframes over 1200 ms: the value climbs from 0 to 190 in the
                // first 240 ms, holds for 720 ms and falls back in the last 240 ms. One repeat
                // gives two passes, 2400 ms in all.
                ValueAnimator animator = ValueAnimator.ofInt(0, 190, 190, 190, 190, 0);
                animator.setDuration(1200L);
                animator.setRepeatCount(1);
                animator.addUpdateListener(new PicInPicAnimationListener(labelDrawer));
                animator.start();
            }

            // The counter grows even when the painter was not a label drawer, so three qualifying
            // placements end the hint whether or not it was drawn.
            PreferenceStore.getInstance(VideoUtils.appContext).putInt("PIP_TOP_VIDEO_COUNT", shownCount + 1);
        }
    }

    /**
     * Converts the master to a picture-in-picture clip and places it in one of two modes. When not
     * moving, only the in point may come from targetMaster and placement mirrors addPicInPic. When
     * moving, inPoint and outPoint are applied and moveType chooses between a new track, a track
     * near or away from the master, or clipTrack itself.
     */
    public TrackClipSet addPipClip(Master master, Track<PicInPic> clipTrack, MOVE_TYPE moveType, long inPoint, long outPoint, Master targetMaster, boolean isMoving) throws TrackNumLimitException, CheckNullException {
        PicInPic pic = master.switchToPicInPic();
        if (!isMoving) {
            if (targetMaster != null) {
                pic.setInPoint(targetMaster.getInPoint());
            }

            PicInPicTrack foundTrack = this.findTrack(pic);
            if (foundTrack == null) {
                foundTrack = super.addClipToNewTrack(pic);
                this.animateTopVideo(pic, foundTrack);
            } else {
                foundTrack.addClip(pic);
            }

            return new TrackClipSet(foundTrack, pic);
        }

        pic.setInPoint(inPoint);
        // Any negative outPoint is stored as -1, so -5 becomes -1; zero and above are kept as
        // given.
        if (outPoint >= 0L) {
            pic.setFixOutPoint(outPoint);
        } else {
            pic.setFixOutPoint(-1L);
        }

        PicInPicTrack newTrack;
        // A null clipTrack always yields a new track, whatever moveType is.
        if (clipTrack == null) {
            newTrack = super.addClipToNewTrack(pic);
            clipTrack = newTrack;
            this.animateTopVideo(pic, newTrack);
        } else if (moveType == MOVE_TYPE.NEAR_MASTER) {
            newTrack = super.addClipNearMaster(pic, clipTrack);
            clipTrack = newTrack;
            this.animateTopVideo(pic, newTrack);
        } else if (moveType == MOVE_TYPE.AWAY_MASTER) {
            newTrack = super.addClipAwayFromMaster(pic, clipTrack);
            clipTrack = newTrack;
            this.animateTopVideo(pic, newTrack);
        } else {
            // Other move types append the clip to the given track without the hint.
            clipTrack.addClip(pic);
        }

        return new TrackClipSet(clipTrack, pic);
    }

    /**
     * Adds the top-video hint to the inherited placement; callers inside this class use super so
     * the hint is not triggered twice.
     */
    @Override
    public PicInPicTrack addClipAwayFromMaster(PicInPic clip, Track<?> track) throws TrackNumLimitException {
        PicInPic pic = clip;
        PicInPicTrack newTrack = super.addClipAwayFromMaster(pic, track);
        this.animateTopVideo(pic, newTrack);
        return newTrack;
    }

    public PicInPicTrack createPicInPicTrack(PicInPic pic) throws TrackNumLimitException {
        // This calls super.addClipToNewTrack because this.addClipToNewTrack delegates here and would recurse.
        PicInPicTrack track = super.addClipToNewTrack(pic);
        this.animateTopVideo(pic, track);
        return track;
    }

    /**
     * Casts whatever clip matches recognizedId, so it depends on createMaskedPip having run first.
     */
    public MaskPicInPic getMaskPip() {
        return (MaskPicInPic) this.findClip(this.recognizedId);
    }

    public PicInPicTrack addPicInPicAfter(PicInPic pic, Track targetTrack) throws TrackNumLimitException {
        // This calls super.addClipNearMaster because this.addClipNearMaster delegates here and would
        // recurse.
        PicInPicTrack track = super.addClipNearMaster(pic, targetTrack);
        this.animateTopVideo(pic, track);
        return track;
    }

    /**
     * Maps the tracked span into the clip. The in point is the global time of startInMaster, and
     * the end is the start plus the span converted first to global and then to clip-internal
     * duration. Example: startInMaster 1000 and endInMaster 3000 give a span of 2000, whose
     * converted value is added to getStart(), which is read after the in point is set. The matrix
     * is reset and the overlay cleared.
     */
    public final void applyTrackingTiming(PicInPic pic, ITrackingItem trackingItem, Tracking3DPicInPic trackingPip) {
        pic.setInPoint(trackingItem.convertGlobalTimeStamp(trackingPip.getStartInMaster()));
        long start = pic.getStart();
        long duration = pic.convertInternalDuration(trackingItem.convertGlobalDuration(trackingPip.getEndInMaster() - trackingPip.getStartInMaster()));
        pic.setEnd(duration + start);
        ClipMatrix baseMatrix = this.createBaseMatrix(pic.getAttachItem());
        pic.setBaseMatrix(baseMatrix);
        pic.setMatrix(baseMatrix);
        pic.setOverlay(null);
    }

    /**
     * Routes through createPicInPicTrack so new tracks requested from outside also get the hint.
     */
    @Override
    public PicInPicTrack addClipToNewTrack(PicInPic clip) throws TrackNumLimitException {
        return this.createPicInPicTrack(clip);
    }

    /**
     * The limit is read from the CounterSource singleton's proxy value on every call.
     */
    @Override
    public int getMaxTrackCount() {
        Object source = CounterSource.Holder.INSTANCE.proxy.value;
        return ((CounterSource) source).count();
    }

    /**
     * Delegates to addPicInPicAfter, which adds the hint.
     */
    @Override
    public PicInPicTrack addClipNearMaster(PicInPic clip, Track<?> targetTrack) throws TrackNumLimitException {
        return this.addPicInPicAfter(clip, targetTrack);
    }

    /**
     * Builds a track holding only this clip at the given order; this method does not add the track
     * to tracks.
     */
    @Override
    public PicInPicTrack createTrack(PicInPic clip, float order) {
        PicInPic pic = clip;
        PicInPicTrack track = new PicInPicTrack();
        track.setOrder(order);
        track.addClip(pic);
        return track;
    }

    /**
     * Reports the exception to analytics, prints its stack trace and records count on the PIP
     * statistics channel. It then returns the exception instead of throwing it, so the caller
     * decides whether to throw.
     */
    @Override
    public TrackNumLimitException checkTrackLimit(int count, int maxCount) {
        PipTrackNumLimitException exception = new PipTrackNumLimitException(count, maxCount);
        TrackerHub.Analytics.trackError(exception);
        exception.printStackTrace();
        StatsReporter.instance.get().reportClip(ClipChannel.PIP, count);
        return exception;
    }
}

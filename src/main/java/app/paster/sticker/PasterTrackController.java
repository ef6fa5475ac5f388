package app.paster.sticker;

import android.graphics.Matrix;

import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.attachitem.IAttachSize;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.PinchResult;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.base.ChangeSizeType;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import app.video.util.VideoUtils;
import app.video.bridge.VideoInfoProvider;
import app.video.render.cache.StickerIconCache;
import app.video.render.track.TrackPresenter;
import app.video.render.track.TrackToucher;
import video.seek.result.CutResult;
import video.seek.result.TrackClipSet;

import java.util.List;

public class PasterTrackController extends TrackPresenter<PasterClip, PasterTrack, PasterTrackController, PasterTrackFactory, TrackToucher<PasterClip, ?, ?, ?>> {
    public StickerIconCache iconRefHelper = new StickerIconCache();

    /**
     * Walks every visible clip of every track. A size change other than NORMAL always goes through
     * resizeClip, as do non-RecognizeCaption clips on a NORMAL change; only a RecognizeCaption on
     * a NORMAL change is re-centred proportionally instead of rescaled.
     */
    @Override
    public void resize(float f, int i, int i2, int i3, int i4, int i5, int i6, ChangeSizeType changeSizeType) {
        for (PasterTrack clips : tracks) {
            for (PasterClip clip : clips.getClips()) {
                if (clip.isVisible()) {
                    if (changeSizeType != ChangeSizeType.NORMAL) {
                        resizeClip(clip, i, i2, i3, i4, i5, i6, changeSizeType);
                    } else if (clip instanceof RecognizeCaption) {
                        // The re-centring below runs only when computeTrackingMatrices returns
                        // non-null; otherwise the caption is left untouched.
                        if (VideoUtils.computeTrackingMatrices(clip, i, i2, i3, i4, i5, i6, 1.0f) != null) {
                            // A copy is taken so that mapping the centre does not alter the clip's
                            // own matrix.
                            Matrix matrix = new Matrix(clip.getMatrix());
                            float width = clip.getWidth();
                            float height = clip.getHeight();
                            ClipMatrix preMatrix = clip.getMatrix();
                            float[] fArr = new float[]{width, height};
                            float[] fArr2 = new float[]{width / 2.0f, height / 2.0f};
                            matrix.mapPoints(fArr2);
                            // The mapped centre is turned into a fraction of i3 by i4 and then
                            // scaled to i by i2: a centre at (540, 960) with i3=1080, i4=1920
                            // gives (0.5, 0.5), and with i=720, i2=1280 lands at (360, 640).
                            float f2 = fArr2[0] / ((float) i3);
                            float f3 = fArr2[1] / ((float) i4);
                            float f4 = ((float) i) * f2;
                            float f5 = ((float) i2) * f3;
                            fArr = new float[]{fArr[0] / 2.0f, fArr[1] / 2.0f};
                            preMatrix.mapPoints(fArr);
                            if (!clip.isKeyFramesAvailable()) {
                                // Translating by target minus current centre moves the caption
                                // without changing its scale or rotation.
                                preMatrix.postTranslate(f4 - fArr[0], f5 - fArr[1]);
                                clip.setMatrix(preMatrix);
                            } else {
                                // With key frames present, the static matrix is not edited; every
                                // key-frame matrix gets the same translation through
                                // PasterTranslateAction.
                                clip.getKeyFrames().changeMatrixes(new PasterTranslateAction(f4, fArr, f5));
                            }
                        }
                    } else {
                        resizeClip(clip, i, i2, i3, i4, i5, i6, changeSizeType);
                    }
                }
            }
        }
    }

    /**
     * Despite the method's role, only a Sticker is affected and its flip flag is set to z; the
     * return value tells the caller whether the clip was handled.
     */
    @Override
    public boolean setClipEnabled(PasterClip clip, boolean z) {
        PasterClip pasterClip = clip;
        if (pasterClip instanceof Sticker) {
            ((Sticker) pasterClip).setFlip(z);
            return true;
        }
        return false;
    }

    @Override
    public void clearSelection() {
        // Icon references are reloaded from iconRefHelper for this controller's stickers first.
        for (PasterClip pasterClip : getClipList()) {
            if (pasterClip instanceof Sticker) {
                Sticker sticker = (Sticker) pasterClip;
                sticker.setIconRef(this.iconRefHelper.loadIcon(sticker.getAttachItem()));
            }
        }
        // Stickers can also hang off tracking 3D items of any clip in the data source as origin
        // clips, so those get their icons reloaded too.
        for (Clip clip : dataSource.getAllClips()) {
            if (clip instanceof ITrackingItem) {
                for (AbsTracking3DItem originClip : ((ITrackingItem) clip).getTracking3DItems()) {
                    Clip originClip2 = originClip.getOriginClip();
                    if (originClip2 != null && (originClip2 instanceof Sticker)) {
                        Sticker sticker2 = (Sticker) originClip2;
                        sticker2.setIconRef(this.iconRefHelper.loadIcon(sticker2.getAttachItem()));
                    }
                }
            }
        }
    }

    // Sets the z value to half the sum of the neighbouring tracks' z values
    // (half of the next one when there is no previous track).
    public final void updateTrackZValue(PasterTrack pasterTrack) {
        // If the track is not in the list, indexOf gives -1, so the previous lookup fails and is
        // caught as no neighbour while index 0 becomes the next one.
        int indexOf = this.tracks.indexOf(pasterTrack);
        PasterTrack pasterTrack2 = null;
        PasterTrack pasterTrack3;
        try {
            pasterTrack3 = this.tracks.get(indexOf - 1);
        } catch (Exception unused) {
            pasterTrack3 = null;
        }
        try {
            pasterTrack2 = this.tracks.get(indexOf + 1);
        } catch (Exception unused2) {
        }
        // An empty following track counts as no neighbour, so its z value is ignored.
        if (isTrackEmpty(pasterTrack2)) {
            pasterTrack2 = null;
        }
        if (pasterTrack3 != null || pasterTrack2 != null) {
            float f = 0.0f;
            if (pasterTrack3 == null) {
                f = pasterTrack2.getzValue();
            } else if (pasterTrack2 == null) {
                // With a previous track but no usable next one the z value stays as it was, which
                // is why this branch returns before the halving.
                return;
            } else {
                // Example: neighbours at z 2 and 4 give this track 3, keeping it between them.
                f = pasterTrack3.getzValue() + pasterTrack2.getzValue();
            }
            pasterTrack.setzValue(f / 2.0f);
        }
    }

    @Override
    public void recordClip(AbsRecord absRecord, PasterClip clip) {
        PasterClip pasterClip = clip;
        // The base matrix is built only once; a clip that already has one keeps it on later
        // records.
        if (pasterClip.getBaseMatrix() == null) {
            int[] readSize = absRecord.readSize();
            int[] readOriginSize = absRecord.readOriginSize();
            // Built from the record's current size and its origin size at scale 1.0, with the
            // attach item cast to IAttachSize.
            pasterClip.setBaseMatrix(VideoUtils.buildMatrixFromSize((IAttachSize) pasterClip.getAttachItem(), readSize[0], readSize[1], readOriginSize[0], readOriginSize[1], 1.0f));
        }
    }

    @Override
    public CutResult<PasterClip> getClipInfo(PasterClip clip, long j) {
        PasterClip pasterClip = clip;
        if (pasterClip == null) {
            return null;
        }
        CutResult<PasterClip> pasterClip2;
        if (pasterClip instanceof Caption) {
            Caption caption = (Caption) pasterClip;
            // The three animation lengths are read before the split so the values of the whole
            // caption are used to cap each half.
            long loopAnimDurationMicroSec = caption.getCaptionAnim().getLoopAnimDurationMicroSec();
            long inAnimDurationMicroSec = caption.getCaptionAnim().getInAnimDurationMicroSec();
            long outAnimDurationMicroSec = caption.getCaptionAnim().getOutAnimDurationMicroSec();
            pasterClip2 = super.getClipInfo(caption, j);
            if (pasterClip2 != null) {
                PasterClip pasterClip3 = pasterClip2.preClip;
                PasterClip pasterClip4 = pasterClip2.nextClip;
                if (caption.getCaptionAnim().hasLoopAnim()) {
                    // Each half's loop animation is capped at that half's play duration and stored
                    // as a fraction of it: a 2,000,000 µs loop on a 1,500,000 µs first half
                    // becomes 1,500,000 at 1.0, and on a 4,000,000 µs second half stays 2,000,000
                    // at 0.5.
                    long firstLoopDuration = Math.min(loopAnimDurationMicroSec, pasterClip3.getPlayDuration());
                    ((Caption) pasterClip3).getCaptionAnim().getLoopAnim().setDurationMicroSec(firstLoopDuration);
                    ((Caption) pasterClip3).getCaptionAnim().getLoopAnim().setAnimDurationPercent(((1.0f * ((float) firstLoopDuration)) / ((float) pasterClip3.getPlayDuration())));
                    loopAnimDurationMicroSec = Math.min(loopAnimDurationMicroSec, pasterClip4.getPlayDuration());
                    ((Caption) pasterClip4).getCaptionAnim().getLoopAnim().setDurationMicroSec(loopAnimDurationMicroSec);
                    ((Caption) pasterClip4).getCaptionAnim().getLoopAnim().setAnimDurationPercent(((1.0f * ((float) loopAnimDurationMicroSec)) / ((float) pasterClip4.getPlayDuration())));
                } else {
                    ((Caption) pasterClip3).getCaptionAnim().setOutAnim(null);
                    // A zero in duration is skipped, so no in animation is touched or rescaled.
                    if (inAnimDurationMicroSec > 0) {
                        inAnimDurationMicroSec = Math.min(inAnimDurationMicroSec, pasterClip3.getPlayDuration());
                        ((Caption) pasterClip3).getCaptionAnim().getInAnim().setDurationMicroSec(inAnimDurationMicroSec);
                        ((Caption) pasterClip3).getCaptionAnim().getInAnim().setAnimDurationPercent(((1.0f * ((float) inAnimDurationMicroSec)) / ((float) pasterClip3.getPlayDuration())));
                    }
                    ((Caption) pasterClip4).getCaptionAnim().setInAnim(null);
                    // Likewise the out animation is rescaled only when its duration is positive.
                    if (outAnimDurationMicroSec > 0) {
                        outAnimDurationMicroSec = Math.min(outAnimDurationMicroSec, pasterClip4.getPlayDuration());
                        ((Caption) pasterClip4).getCaptionAnim().getOutAnim().setDurationMicroSec(outAnimDurationMicroSec);
                        ((Caption) pasterClip4).getCaptionAnim().getOutAnim().setAnimDurationPercent(((1.0f * ((float) outAnimDurationMicroSec)) / ((float) pasterClip4.getPlayDuration())));
                    }
                }
            }
        } else {
            pasterClip2 = super.getClipInfo(pasterClip, j);
        }
        return pasterClip2;
    }

    @Override
    public PasterTrack createTrackForClip(PasterClip clip) throws TrackNumLimitException {
        PasterClip pasterClip = clip;
        // The sticker's icon reference is loaded before the track is created so it can be drawn at
        // once.
        if (pasterClip instanceof Sticker) {
            Sticker sticker = (Sticker) pasterClip;
            sticker.setIconRef(this.iconRefHelper.loadIcon(sticker.getAttachItem()));
        }
        return addClipToNewTrack(pasterClip);
    }

    @Override
    public void release() {
        super.release();
        // After the base release, the helper's view is set to the current seekView.
        this.iconRefHelper.view = this.seekView;
    }

    @Override
    public void seekTo(long j) {
        // All clips are hidden first so that only the clips found at time j end up showing;
        // reversing the loops would hide everything.
        for (PasterTrack clips : this.tracks) {
            for (PasterClip showing : clips.getClips()) {
                showing.setShowing(false);
            }
        }
        for (PasterClip showing2 : getClipsAtTime(j, true)) {
            showing2.setShowing(true);
        }
    }

    @Override
    public PasterTrack addClipNearMaster(PasterClip clip, Track<?> track) throws TrackNumLimitException {
        // The base class picks the position; the z value is then recomputed from the new
        // neighbours.
        PasterTrack pasterTrack = super.addClipNearMaster(clip, track);
        updateTrackZValue(pasterTrack);
        return pasterTrack;
    }

    @Override
    public PasterClip cloneClip(PasterClip clip) {
        PasterClip pasterClip = clip;
        // Captions are copied through cloneToCaption(true); any other clip goes through
        // clone(true).
        Clip pasterClip2 = pasterClip instanceof Caption ? ((Caption) pasterClip).cloneToCaption(true) : null;
        if (!(pasterClip instanceof Caption)) {
            try {
                pasterClip2 = pasterClip.clone(true);
            } catch (ClassCastException e) {
                // A ClassCastException during cloning is printed and the method returns null.
                e.printStackTrace();
                pasterClip2 = null;
            }
        }
        return (PasterClip) pasterClip2;
    }

    @Override
    public PasterTrack createTrack(PasterClip clip, float f) {
        PasterClip pasterClip = clip;
        // A new track sits one z unit above the last track in the list, or at 0 when there are
        // none: a last z of 3 gives 4.
        float zValue = this.tracks.size() > 0 ? 1.0f + this.tracks.get(this.tracks.size() - 1).getzValue() : 0.0f;
        PasterTrack track = new PasterTrack(zValue);
        // The order f is stored separately from the z value.
        track.setOrder(f);
        track.addClip(pasterClip);
        return track;
    }

    @Override
    public boolean toggleFlip(Clip clip) {
        PasterClip pasterClip = (PasterClip) clip;
        if (pasterClip instanceof Sticker) {
            Sticker sticker = (Sticker) pasterClip;
            // Inverts the current flip; non-sticker clips are left alone and false is returned.
            sticker.setFlip(sticker.isFlip() ^ true);
            return true;
        }
        return false;
    }

    @Override
    public PasterTrack addClipAwayFromMaster(PasterClip clip, Track<?> track) throws TrackNumLimitException {
        // As with addClipNearMaster, the z value is refreshed once the base class has placed the
        // track.
        PasterTrack pasterTrack = super.addClipAwayFromMaster(clip, track);
        updateTrackZValue(pasterTrack);
        return pasterTrack;
    }

    public final TrackClipSet addClipToTrack(PasterClip pasterClip) throws TrackNumLimitException {
        Track track;
        // A clip whose track findTrack locates is appended there; otherwise a fresh track is made,
        // and the pair is returned in either case.
        PasterTrack pasterTrack = findTrack(pasterClip);
        if (pasterTrack == null) {
            track = (Track) addClipToNewTrack(pasterClip);
        } else {
            pasterTrack.addClip(pasterClip);
            track = pasterTrack;
        }
        return new TrackClipSet(track, pasterClip);
    }

    public final void resizeClip(PasterClip pasterClip, int i, int i2, int i3, int i4, int i5, int i6, ChangeSizeType changeSizeType) {
        // Nothing happens unless applyTransformMatrix reports that it applied a transform.
        if (VideoUtils.applyTransformMatrix(pasterClip, i, i2, i3, i4, i5, i6, 1.0f)) {
            // Width and height are captured before the attach item is resized so the old-to-new
            // ratio can be computed.
            float width = pasterClip.getWidth();
            float height = pasterClip.getHeight();
            boolean isRecognizeCaption = pasterClip instanceof RecognizeCaption;
            // For a 4K change the caption is switched to its 4K type before its size is queried,
            // so the provider measures it in that mode.
            if (isRecognizeCaption && changeSizeType == ChangeSizeType.CHANGE_4K) {
                ((RecognizeCaption) pasterClip).set4KType(width, height);
            }
            VideoInfoProvider videoInfoProvider = this.dataSource.getVideoInfoProvider();
            // Any clip that is not a Caption is cast to Sticker here.
            float[] captionSize = pasterClip instanceof Caption ? videoInfoProvider.getCaptionSize((Caption) pasterClip) : videoInfoProvider.getStickerSize((Sticker) pasterClip);
            IAttachSize iAttachSize = (IAttachSize) pasterClip.getAttachItem();
            iAttachSize.setWidth(captionSize[0]);
            iAttachSize.setHeight(captionSize[1]);
            // Restoring from 4K releases the 4K type only after the new size has been written.
            if (isRecognizeCaption && changeSizeType == ChangeSizeType.RESTORE_4K) {
                ((RecognizeCaption) pasterClip).release4KType();
            }
            if (!pasterClip.isKeyFramesAvailable()) {
                ClipMatrix matrix = pasterClip.getMatrix();
                // Scaling by old over new size about the origin keeps the on-screen size: a clip
                // shrinking from 200 to 100 wide gets a 2x pre-scale.
                matrix.preScale(width / pasterClip.getWidth(), height / pasterClip.getHeight(), 0.0f, 0.0f);
                pasterClip.setMatrix(matrix);
                return;
            }
            // With key frames, the same compensation is applied to every key-frame matrix through
            // PasterScaleAction.
            pasterClip.getKeyFrames().changeMatrixes(new PasterScaleAction(width, pasterClip, height));
        }
    }

    @Override
    public boolean applyPinch(PasterClip clip, Matrix matrix, Matrix matrix2, PinchResult pinchResult) {
        PasterClip pasterClip = clip;
        // Pinch gestures are never handled by this controller, so false is returned for every
        // clip.
        return false;
    }

    public final void syncTrackingTiming(PasterClip pasterClip, ITrackingItem iTrackingItem, AbsTracking3DItem absTracking3DItem) {
        // The in point is the tracking item's global time for the 3D item's start, the start is
        // reset to 0, and the end is the converted length: startInMaster 1,000,000 and endInMaster
        // 3,000,000 give convertGlobalDuration(2,000,000).
        pasterClip.setInPoint(iTrackingItem.convertGlobalTimeStamp(absTracking3DItem.getStartInMaster()));
        pasterClip.setStart(0);
        pasterClip.setEnd(iTrackingItem.convertGlobalDuration(absTracking3DItem.getEndInMaster() - absTracking3DItem.getStartInMaster()));
    }

    @Override
    public void onTrackListChanged(List list) {
        // When the list becomes empty while the timeline shows the PASTER drawer, it falls back to
        // MASTER with false passed as the second argument.
        if (list.isEmpty() && DrawerMode.PASTER.equals(this.timeline.getDrawerMode())) {
            this.timeline.applyDrawerMode(DrawerMode.MASTER, false);
        }
    }
}

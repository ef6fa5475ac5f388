/*
 * Renders the edited timeline in a live preview window and routes every editing call to an
 * operation object chosen by the clip's class. First, initMainClipsTimeline or initRecordsTimeline
 * builds the NvsTimeline through TimelineBuilder and stores the timeline, background clip and
 * texture effect. Then attachMainClips or attachRecords creates the operation maps from that
 * stored state, so the timeline must be initialised before either attach call. Most editing
 * methods resolve an op with getOp, delegate to it, and call refresh. refresh resizes the
 * background clip to the longest content, keeps the ending last and reapplies transitions, unless
 * a transaction opened by beginTransaction is still open.
 */
package com.eltator.library.video.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsTrackAnimatedSticker;
import com.meicam.sdk.NvsTrackCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.CaptionAnim;
import com.eltator.library.video.bean.Chroma;
import com.eltator.library.video.bean.Filter;
import com.eltator.library.video.bean.FrameLock;
import com.eltator.library.video.bean.attachitem.StickerAttachItem;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.IHideClip;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.RecognizeCaption;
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
import com.eltator.library.video.bean.clip.tracking.TrackingSticker;
import com.eltator.library.video.bean.clip.tracking.TrackingVideo;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.bean.track.TransitionTrack;
import com.eltator.library.video.bean.track.VideoFxTrack;
import com.eltator.library.video.core.exception.MaxDurationNullException;
import com.eltator.library.video.core.exception.MusicMissException;
import com.eltator.library.video.core.exception.ReverseMissException;
import com.eltator.library.video.core.exception.SwitchToPicInPicMissException;
import com.eltator.library.video.core.exception.TimelineNullException;
import com.eltator.library.video.core.export.ExportSetting;

import app.core.VideoUtils;
import app.track.impl.TrackerHub;
import app.log.AppLog;
import app.video.op.VideoOp;
import app.video.effect.TimelineState;
import app.editor.clip.cleanup.AuxCompileExporter;
import app.video.effect.model.ClipSizeInfo;
import app.video.effect.model.ClipTrackPair;
import app.video.effect.model.ClipTrackHolder;
import app.video.effect.model.NvsTrackInfo;
import app.video.effect.model.VideoFxHolder;
import app.video.effect.model.VideoFx;
import app.video.ops.VideoMetrics;
import app.video.ops.VideoOperations;
import app.video.timeline.build.TimelineBuilder;
import app.caption.track.CaptionEditor;
import app.video.timeline.editor.ClipEditor;
import editor.audio.track.AudioTrackEditor;
import app.video.effect.clip.AbsClipEffectManager;
import app.video.effect.clip.VideoEffectController;
import app.timeline.mastertrack.ClipSync;
import app.timeline.mastertrack.MasterVideoTrack;
import app.video.picinpic.PicInPicEditor;
import app.video.picinpic.PicInPicEditorImpl;
import app.video.transition.TransitionEditorImpl;
import app.video.effect.gl.SolidColorFx;
import app.video.effect.gl.TimelineVideoFxManager;
import effect.anim.render.AnimCallback;
import app.mask.render.MaskFxRenderer;
import app.filter.leg.CrossFadeFx;
import app.filter.leg.LegAdjustFilter;
import app.gl.texturepool.OpenGlTextureFilter;
import app.sticker.editor.StickerOperations;
import app.sticker.editor.StickerTrackEditor;
import app.video.ops.tracking.CaptionTracking;
import app.video.ops.tracking.PicInPicTracking;
import app.video.ops.tracking.TrackingOperator;
import app.video.ops.tracking.TrackingStickerTrack;
import app.service.CacheDirProvider;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import app.video.replace.MasterSync;
import app.video.replace.PicInPicSync;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;

/**
 * Acts as both the native live window and the single editing facade. The typed op fields are only
 * aliases of entries in mOpMap, so they change whenever initOps replaces the map.
 */
public class VideoTextureView extends BaseNvsLiveWindow implements VideoOp, VideoMetrics {
    /**
     * Current output size. changeSize writes it, and getExportSize and the ratio branch of
     * changeSize read it; initCreateTimelineResult fills it from the timeline state's originWidth
     * and originHeight.
     */
    private int mVideoWidth, mVideoHeight;
    /**
     * Size restored by changeSize when the ratio is 0 or less; initCreateTimelineResult fills it
     * from the timeline state's width and height.
     */
    private int mOriginVideoWidth, mOriginVideoHeight;

    /**
     * Typed aliases into mOpMap, assigned only in initOps; they stay null until an attach call
     * that builds ops has run.
     */
    private MasterVideoTrack mMasterOp;
    private PicInPicEditorImpl mPicInPicOp;
    private AudioTrackEditor mAudioOp;
    private StickerTrackEditor mStickerOp;
    private CaptionEditor mCaptionOp;
    private TimelineVideoFxManager mVideoFxOp;
    private TransitionEditorImpl mTransitionClipOp;
    /**
     * Tracking operators cast out of mTrackingOpMap in initOps and returned by
     * getTrackingOp(ITrackable).
     */
    private PicInPicTracking mTrackingPicInPicOp;
    private TrackingStickerTrack mTrackingStickerOp;
    private CaptionTracking mTrackingCaptionOp;
    /**
     * Set by both attach methods before ops are built; getOp asks it, through hasFlag, whether a
     * clip missing from its regular op belongs to a tracking op.
     */
    public ClipSync transitionSync;

    /**
     * Keyed by clip class. getOp(Clip) searches it with isAssignableFrom, getOp(Track) looks up an
     * exact key, and init, read, write, getMaxDuration, resetMaskCacheInstantly,
     * showOnlyMasterAndMaskPic and syncTransitions visit every entry.
     */
    private final Map<Class<? extends Clip>, VideoOperations> mOpMap = new HashMap<>();

    /**
     * Final and refilled in place, so the clip handlers built with this same instance in the
     * attach methods see its new contents.
     */
    private final Map<Class<?>, TrackingOperator> mTrackingOpMap = new HashMap<>();

    /**
     * Background track, clip and colour effect taken from the timeline state; sycBgClip and
     * ensureBgClipLengthEnough change the clip's trim out, and changeBgColor writes the effect's
     * colour.
     */
    private NvsVideoTrack mBgTrack;
    private NvsVideoClip mBgClip;
    private SolidColorFx mBgFx;

    /**
     * Recording mode. prepareRecording sets it, and finishRecording clears it; while it is set,
     * getDuration returns mUnLimitedActualDuration and sycBgClip stretches the background to a
     * fixed constant out point.
     */
    private boolean mBgClipUnlimited;
    private long mUnLimitedActualDuration;

    /**
     * The timeline effect's out point is kept equal to the background trim out by sycBgClip; the
     * texture filter is handed to every op factory and to completeAudio's private ops.
     */
    private NvsTimelineVideoFx mTextureTimelineFx;
    private OpenGlTextureFilter mTextureFx;

    /**
     * Frame at time 0 captured by destroy, so getImage still has a bitmap to return after the
     * context or timeline is gone.
     */
    private Bitmap mReverseImage;
    /**
     * Only the depth matters, never the pushed objects: each beginTransaction pushes one, each
     * commitTransaction pops one, and refresh runs only when the stack is empty.
     */
    private Stack<Object> mTransaction = new Stack<>();

    public VideoTextureView(Context context) {
        super(context);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Like most editing methods below, this delegates to a cached op and then calls refresh, which
     * does nothing while a transaction is open.
     */
    @Override
    public void addCaption(List<? extends Track> allTracks, PasterTrack track, Caption caption) {
        mCaptionOp.addCaption(allTracks, track, caption);
        refresh();
    }

    @Override
    public void addCaption(List<? extends Track> allTracks, PasterTrack pasterTrack, Caption origin, String text, String textFx,
                           Caption oldCaption) {
        mCaptionOp.addCaption(allTracks, pasterTrack, origin, text, textFx, oldCaption);
        refresh();
    }

    @Override
    public void addCaption(List<? extends Track> allTracks, PasterTrack track, List<RecognizeCaption> recognizeCaptions, RecognizeCaption origin, @RecognizeCaption.Type int type) {
        mCaptionOp.addCaption(allTracks, track, recognizeCaptions, origin, type);
        refresh();
    }

    public Caption addCompoundCaption(long time, String filePath) {
        throw new RuntimeException("addCompoundCaption is not supported now!");
    }

    /**
     * Calls made before the base window reports ready are dropped without a refresh; the op is
     * resolved from the clip's runtime class.
     */
    @Override
    public void addKeyFrame(Clip clip, long currentTimelinePos, KeyFrame originKeyFrame) {
        if (!isReady()) {
            return;
        }
        getOp(clip).addKeyFrame(clip, currentTimelinePos, originKeyFrame);
        refresh();
    }

    @Override
    public void addMaster(Master master, Master replaceItem) {
        if (!isReady()) {
            return;
        }
        mMasterOp.addMaster(master, replaceItem);
        refresh();
    }

    /**
     * Passes null as the replace item, so this behaves as a plain append of the listed masters.
     */
    @Override
    public void addMasters(List<Master> originVideos) {
        mMasterOp.addMasters(originVideos, null);
        refresh();
    }

    @Override
    public void addMasters(List<Master> originVideos, Master replaceOrigin) {
        mMasterOp.addMasters(originVideos, replaceOrigin);
        refresh();
    }

    /**
     * On a NullPointerException from the audio op, the file path, whether that file exists, and
     * the clip's start and end are joined with semicolons, for example "path;false;0;5000", into a
     * MusicMissException. That exception is reported to TrackerHub and the original one is
     * rethrown, so no refresh happens.
     */
    @Override
    public void addMusic(AudioTrack audioTrack, Audio audio) {
        try {
            mAudioOp.addMusic(audioTrack, audio);
        } catch (NullPointerException e) {
            String path = audio.getAttachItem().getPath();
            File file = new File(path);
            TrackerHub.INSTANCE.trackError(new MusicMissException(new StringBuilder().append(path).append(";")
                    .append(file.exists()).append(";")
                    .append(audio.getStart()).append(";")
                    .append(audio.getEnd()).toString(), e));
            throw e;
        }
        refresh();
    }

    /**
     * Unlike addMusic, this does not refresh; callers that need the preview updated must refresh
     * themselves.
     */
    @Override
    public void addMusicTrack(List<AudioTrack> musicTracks) {
        mAudioOp.addMusicTrack(musicTracks);
    }

    @Override
    public void addPicInPic(List<? extends Track> allTracks, PicInPicTrack defaultTrack, PicInPic clip) {
        mPicInPicOp.addPicInPic(allTracks, defaultTrack, clip);
        refresh();
    }

    @Override
    public void addPicInPicTrack(List<? extends Track> allTracks, List<PicInPicTrack> picInPicTracks) {
        // No refresh here either, matching addMusicTrack.
        mPicInPicOp.addPicInPicTrack(allTracks, picInPicTracks);
    }

    /**
     * Casts the resolved op to PicInPicEditor, so the op registered for MaskPicInPic must
     * implement that interface, or a ClassCastException follows.
     */
    @Override
    public void addRecognizerResult(MaskPicInPic entity, long milliSec, String jsonStr) {
        ((PicInPicEditor) getOp(entity)).addRecognizerResult(entity, milliSec, jsonStr);
        refresh();
    }

    @Override
    public void addSticker(List<? extends Track> allTracks, PasterTrack track, Sticker sticker) {
        mStickerOp.addSticker(allTracks, track, sticker);
        refresh();
    }

    public Sticker addSticker(long time, String filePath, String packageId) {
        refresh();
        return null;
    }

    @Override
    public void addSticker(List<? extends Track> allTracks, PasterTrack track, Sticker sticker, String uuid, String finalPath, String uuidLicPath, String iconPath, String resourceId) {
        mStickerOp.addSticker(allTracks, track, sticker, uuid, finalPath, uuidLicPath, iconPath, resourceId);
        refresh();
    }

    /**
     * Effect-only methods like this one cast the op to VideoEffectController, which holds only
     * when the clip maps to an effect-capable op.
     */
    @Override
    public void addTrackingPanorama(@NonNull Video clip, Bitmap bitmap, long outPointTime) {
        ((VideoEffectController) getOp(clip)).addTrackingPanorama(clip, bitmap, outPointTime);
        refresh();
    }

    @Override
    public void addTransitionClip(TransitionTrack transitionTrack, TransitionClip clip) {
        mTransitionClipOp.addTransitionClip(transitionTrack, clip);
        refresh();
    }

    /**
     * A null track or list returns at once and skips the refresh too.
     */
    public void addTransitionClips(TransitionTrack transitionTrack, List<TransitionClip> clips) {
        if (transitionTrack == null || clips == null) return;
        mTransitionClipOp.addTransitionClips(transitionTrack, clips);
        refresh();
    }

    /**
     * invertClipVisible uses this to hide a video while leaving it on its track;
     * removeTransparentVideoFx undoes it.
     */
    @Override
    public void addTransparentVideoFx(Clip originKey) {
        ((VideoEffectController) getOp(originKey)).addTransparentVideoFx(originKey);
        refresh();
    }

    @Override
    public void addVideoFxClip(VideoFxTrack track, VideoFxClip clip) {
        mVideoFxOp.addVideoFxClip(track, clip);
        refresh();
    }

    @Override
    public void align(@NonNull Caption caption, int alignment) {
        ((CaptionEditor) getOp(caption)).align(caption, alignment);
        refresh();
    }

    /**
     * Ending clips are skipped unless their attach item is a template, but refresh runs in both
     * cases.
     */
    @Override
    public void applyAdjust(Video video) {
        if (!(video instanceof Ending) || video.getAttachItem().isTemplate()) {
            ((VideoEffectController) getOp(video)).applyAdjust(video);
        }
        refresh();
    }

    @Override
    public void applyAdjustsContinuously(Video clip) {
        ((VideoEffectController) getOp(clip)).applyAdjustsContinuously(clip);
        refresh();
    }

    /**
     * Clips that are not Video are ignored; Endings follow the same template rule as applyAdjust,
     * and one refresh covers the whole list.
     */
    @Override
    public void applyAllAdjusts(List<? extends Clip> allVideos) {
        for (Clip video : allVideos) {
            if (video instanceof Video) {
                if (video instanceof Ending && !((Video) video).getAttachItem().isTemplate()) {
                    continue;
                }
                ((VideoEffectController) getOp(video)).applyAdjust((Video) video);
            }
        }
        refresh();
    }

    @Override
    public void applyAllAdjustsContinuously(Video video) {
        if (!(video instanceof Ending) || video.getAttachItem().isTemplate()) {
            ((VideoEffectController) getOp(video)).applyAdjustsContinuously(video);
        }
        refresh();
    }

    /**
     * Every Ending is skipped here whether or not it is a template; the clip matrix is reapplied
     * after each anime.
     */
    @Override
    public void applyAllAnimes(List<? extends Clip> videos) {
        for (Clip video : videos) {
            if (video instanceof Video) {
                if (video instanceof Ending) {
                    continue;
                }
                VideoOperations op = getOp(video);
                ((VideoEffectController) op).applyAnime((Video) video);
                op.changeClipMatrix(video);
            }
        }
        refresh();
    }

    /**
     * After beauty and matrix on each non-ending video, adjustments are reapplied to the same list
     * through applyAllAdjusts, which uses its own Ending rule.
     */
    @Override
    public void applyAllBeauty(List<Clip> allClips) {
        for (Clip video : allClips) {
            if (video instanceof Video) {
                if (video instanceof Ending) {
                    continue;
                }
                VideoOperations op = getOp(video);
                ((VideoEffectController) op).applyBeauty((Video) video);
                op.changeClipMatrix(video);
            }
        }
        applyAllAdjusts(allClips);
        refresh();
    }

    /**
     * Same loop shape as applyAllAnimes: non-video clips and every Ending are skipped, and the
     * matrix is reapplied after the blending mode.
     */
    @Override
    public void applyAllBlendingMode(List<? extends Clip> allVideos) {
        for (Clip video : allVideos) {
            if (video instanceof Video) {
                if (video instanceof Ending) {
                    continue;
                }
                VideoOperations op = getOp(video);
                ((VideoEffectController) op).changeBlendingMode((Video) video);
                op.changeClipMatrix(video);
            }
        }
        refresh();
    }

    /**
     * Opacity alone is applied; unlike the beauty and blending loops, the clip matrix is not
     * touched.
     */
    @Override
    public void applyAllOpacity(List<? extends Clip> allVideos) {
        for (Clip video : allVideos) {
            if (video instanceof Video) {
                if (video instanceof Ending) {
                    continue;
                }
                ((VideoEffectController) getOp(video)).applyOpacity((Video) video);
            }
        }
        refresh();
    }

    /**
     * Endings are skipped without the template exception used by the adjust methods.
     */
    @Override
    public void applyAllOpacityContinuously(Video video) {
        if (!(video instanceof Ending)) {
            ((VideoEffectController) getOp(video)).applyOpacityContinuously(video);
        }
        refresh();
    }

    /**
     * Only Sticker clips in the list are handled; each goes through its op's continuous opacity
     * path, and one refresh follows.
     */
    @Override
    public void applyAllStickerOpacity(List<? extends Clip> allStickers) {
        for (Clip sticker : allStickers) {
            if (sticker instanceof Sticker) {
                ((StickerOperations) getOp(sticker)).applyStickerOpacityContinuously((Sticker) sticker);
            }
        }
        refresh();
    }

    @Override
    public void applyAnime(Video video) {
        ((VideoEffectController) getOp(video)).applyAnime(video);
        refresh();
    }

    @Override
    public void applyBeauty(Video video) {
        VideoOperations op = getOp(video);
        ((VideoEffectController) op).applyBeauty(video);
        op.changeClipMatrix(video);
        refresh();
    }

    /**
     * Unlike the single-video applyBeauty, the clip matrix is not reapplied here.
     */
    public void applyBeauty(List<Video> allVideos) {
        for (Video video : allVideos) {
            ((VideoEffectController) getOp(video)).applyBeauty(video);
        }
        refresh();
    }

    public void applyBeautyMakeup(List<Video> videos) {

    }

    /**
     * No refresh; the caller decides when the chroma change is shown.
     */
    @Override
    public void applyChromaSeg(Video video, Chroma chroma) {
        ((VideoEffectController) getOp(video)).applyChromaSeg(video, chroma);
    }

    @Override
    public void applyFilter(Video video, Filter filter) {
        VideoOperations op = getOp(video);
        ((VideoEffectController) op).applyFilter(video, filter);
        op.changeClipMatrix(video);
        refresh();
    }

    /**
     * Applies one filter to each video without reapplying the matrix, then refreshes once.
     */
    public void applyFilter(List<Video> allVideos, Filter filter) {
        for (Video video : allVideos) {
            ((VideoEffectController) getOp(video)).applyFilter(video, filter);
        }
        refresh();
    }

    @Override
    public void applyOpacity(Video video) {
        ((VideoEffectController) getOp(video)).applyOpacity(video);
        refresh();
    }

    @Override
    public void applyOpacityContinuously(Video clip) {
        ((VideoEffectController) getOp(clip)).applyOpacityContinuously(clip);
        refresh();
    }

    @Override
    public void applyOverlayContinuously(Video clip) {
        ((VideoEffectController) getOp(clip)).applyOverlayContinuously(clip);
        refresh();
    }

    @Override
    public void applyOverlays(List<Video> allVideos) {
        applyOverlays(allVideos, true);
    }

    /**
     * Re-evaluates key frames for each video. changeSize passes notify false so that its own
     * refreshImmediately flag decides whether a refresh happens.
     */
    private void applyOverlays(List<Video> allVideos, boolean notify) {
        for (Video video : allVideos) {
            getOp(video).refreshKeyFrame(video);
        }
        if (notify) {
            refresh();
        }
    }

    @Override
    public void applyStickerOpacityContinuously(Sticker clip) {
        if (!Sticker.class.isAssignableFrom(clip.getClass())) {
            return;
        }
        ((StickerOperations) getOp(clip)).applyStickerOpacityContinuously(clip);
        refresh();
    }

    /**
     * Initialises the native live window through the base class; the timeline init methods still
     * have to run before any clip can be attached.
     */
    public void attach() {
        initNvsLiveWindow();
    }

    /**
     * Stores transitionSync first, because getOp falls back on it for missing clips. Tracking ops
     * are rebuilt before createClipHandlers, which receives mTrackingOpMap. Without a master track, no ops
     * are created here and the stored op fields keep their earlier values, which are null on a
     * first attach.
     */
    @Override
    public void attachMainClips(List<Track<?>> allTracks, ClipSync transitionSync) {
        this.transitionSync = transitionSync;
        // Only master, audio, paster and video-effect tracks are sorted; tracks of any other type
        // are not attached by this method.
        List<AudioTrack> audioTracks = new ArrayList<>();
        List<PasterTrack> pasterTracks = new ArrayList<>();
        List<VideoFxTrack> videoFxTracks = new ArrayList<>();
        MasterTrack masterTrack = null;
        for (Track<?> track : allTracks) {
            if (track instanceof MasterTrack) {
                masterTrack = (MasterTrack) track;
            } else if (track instanceof AudioTrack) {
                audioTracks.add((AudioTrack) track);
            } else if (track instanceof PasterTrack) {
                pasterTracks.add((PasterTrack) track);
            } else if (track instanceof VideoFxTrack) {
                videoFxTracks.add((VideoFxTrack) track);
            }
        }
        if (masterTrack != null) {
            mTrackingOpMap.clear();
            mTrackingOpMap.putAll(TimelineBuilder.createTrackingHandlers(getContext(), mStreamContext, mTimeline, mTextureFx, this, transitionSync));
            initOps(TimelineBuilder.createClipHandlers(getContext(), mStreamContext, mTimeline, mTextureFx, masterTrack, this, transitionSync, mTrackingOpMap));
            // Masters go in first, through the op just cached by initOps.
            mMasterOp.addMasters(masterTrack.getClips(), null);
        }
        for (AudioTrack audioTrack : audioTracks) {
            for (Audio audio : audioTrack.getClips()) {
                mAudioOp.addMusic(audioTrack, audio);
            }
        }
        // Only Sticker clips are added from paster tracks here, each with the ids and paths held
        // by its attach item; captions on those tracks are skipped.
        for (PasterTrack pasterTrack : pasterTracks) {
            for (PasterClip clip : pasterTrack.getClips()) {
                if (clip instanceof Sticker) {
                    Sticker sticker = (Sticker) clip;
                    StickerAttachItem attachItem = sticker.getAttachItem();
                    mStickerOp.addSticker(allTracks, pasterTrack, sticker, attachItem.getUuid(), attachItem.getFinalPath(),
                            attachItem.getUuidLicPath(), attachItem.getIconPath(), attachItem.getResourceId());
                }
            }
        }
        for (VideoFxTrack videoFxTrack : videoFxTracks) {
            for (VideoFxClip clip : videoFxTrack.getClips()) {
                mVideoFxOp.addVideoFxClip(videoFxTrack, clip);
            }
        }
        // Reports the finished timeline length before the first refresh trims the background clip.
        onTimelineInit(mTimeline.getDuration());
        refresh();
    }

    /**
     * Does nothing when there is no streaming context. The record must contain at least one master
     * track. Ops are replaced wholesale, and attachTracks rebuilds native state from the same map
     * that initOps just cached.
     */
    @Override
    public void attachRecords(AbsRecord absRecord, ClipSync transitionSync) {
        this.transitionSync = transitionSync;
        if (mStreamContext == null) return;
        List<MasterTrack> masterList = absRecord.readTracks(Master.class, MasterTrack.class);
        MasterTrack masterTrack = masterList.get(0);
        mTrackingOpMap.clear();
        mTrackingOpMap.putAll(TimelineBuilder.createTrackingHandlers(getContext(), mStreamContext, mTimeline, mTextureFx, this, transitionSync));
        Map<Class<? extends Clip>, VideoOperations> map = TimelineBuilder.createClipHandlers(getContext(), mStreamContext, mTimeline, mTextureFx, masterTrack, this, transitionSync, mTrackingOpMap);
        initOps(map);
        // The native tracks are rebuilt from the record using the same op map that initOps just
        // cached, together with the background clip and texture effect.
        TimelineBuilder.attachTracks(map, mBgClip, mTextureTimelineFx, absRecord, false);
        onTimelineInit(mTimeline.getDuration());
        refresh();
    }

    /**
     * 操作开始事务，保证循环执行多个特效添加后，只触发一次刷新
     */
    @Override
    public void beginTransaction() {
        mTransaction.push(new Object());
    }

    @Override
    public void bold(@NonNull Caption caption, boolean isBold) {
        ((CaptionEditor) getOp(caption)).bold(caption, isBold);
        refresh();
    }

    /**
     * The PiP clip created for the replacement, found by replaceId, is removed after the master op
     * restores the masters.
     */
    @Override
    public void cancelReplaceMasters(Master master, List<Master> replaceMasters, String replaceId) {
        mMasterOp.cancelReplaceMasters(master, replaceMasters, replaceId);
        mPicInPicOp.removeClipById(replaceId, false);
        refresh();
    }

    @Override
    public void captionAnimDuration(Caption caption, long newIn, long newOut, int defaultIn) {
        ((CaptionEditor) getOp(caption)).captionAnimDuration(caption, newIn, newOut, defaultIn);
        refresh();
    }

    /**
     * The editor's result is returned after the refresh, so the preview is updated even when
     * selection fails.
     */
    @Override
    public boolean captionAnimSelect(Caption caption, CaptionAnim.CaptionAnimChild captionAnim, int duration) {
        boolean result = ((CaptionEditor) getOp(caption)).captionAnimSelect(caption, captionAnim, duration);
        refresh();
        return result;
    }

    @Override
    public void captionBackgroundColor(Caption caption, int color) {
        ((CaptionEditor) getOp(caption)).captionBackgroundColor(caption, color);
        refresh();
    }

    /**
     * Passes null as the bubble argument to applyBubble.
     */
    @Override
    public void captionBubble(Caption caption) {
        ((CaptionEditor) getOp(caption)).applyBubble(caption, null);
        refresh();
    }

    @Override
    public void captionDisableBackground(Caption caption) {
        ((CaptionEditor) getOp(caption)).captionDisableBackground(caption);
        refresh();
    }

    @Override
    public void captionVerticalLayout(Caption caption, boolean isVertical) {
        ((CaptionEditor) getOp(caption)).captionVerticalLayout(caption, isVertical);
        refresh();
    }

    @Override
    public void changeAudioVoice(Clip clip, String voiceProfile) {
        mAudioOp.changeAudioVoice(clip, voiceProfile);
        refresh();
    }

    /**
     * Writes the colour straight into the background effect; the change appears once refresh
     * redraws.
     */
    @Override
    public void changeBgColor(int color) {
        mBgFx.color = color;
        refresh();
    }

    @Override
    public void changeBlendingMode(Video clip) {
        ((VideoEffectController) getOp(clip)).changeBlendingMode(clip);
        refresh();
    }

    @Override
    public void changeCaptionShadowType(Caption caption) {
        ((CaptionEditor) getOp(caption)).changeCaptionShadowType(caption);
        refresh();
    }

    @Override
    public void changeCaptionText(@NonNull Caption caption, String text) {
        ((CaptionEditor) getOp(caption)).changeCaptionText(caption, text);
        refresh();
    }

    @Override
    public void changeClipMatrix(Clip clip) {
        changeClipMatrix(clip, false);
    }

    /**
     * Passing ignore as true skips the refresh so callers can batch several matrix changes.
     */
    @Override
    public void changeClipMatrix(Clip clip, boolean ignore) {
        getOp(clip).changeClipMatrix(clip);
        if (!ignore) {
            refresh();
        }
    }

    /**
     * Applies each clip's matrix through its own op and refreshes once for the whole list.
     */
    @Override
    public void changeClipMatrix(List<Clip> allSelectedStickers) {
        for (Clip sticker : allSelectedStickers) {
            getOp(sticker).changeClipMatrix(sticker);
        }
        refresh();
    }

    @Override
    public void changeClipMatrixContinuously(Clip clip) {
        getOp(clip).changeClipMatrixContinuously(clip);
        refresh();
    }

    @Override
    public void changeFont(@NonNull Caption caption, String font) {
        ((CaptionEditor) getOp(caption)).changeFont(caption, font);
        refresh();
    }

    @Override
    public void changeInPoint(Clip clip, long timelinePoint) {
        if (!isReady()) {
            return;
        }
        getOp(clip).changeInPoint(clip, timelinePoint);
        refresh();
    }

    @Override
    public void changeOutPoint(Clip clip, long timelinePoint) {
        if (!isReady()) {
            return;
        }
        getOp(clip).changeOutPoint(clip, timelinePoint);
        refresh();
    }

    /**
     * Writes the model clip's in and out points to the native caption or sticker found by id,
     * without refreshing. Ids with no native object and other clip types are ignored.
     */
    public void changePasterInOutPoint(PasterClip clip, long inPoint, long outPoint) {
        if (clip instanceof Caption) {
            NvsTrackCaption caption = mCaptionOp.getCaptionById(clip.getId());
            if (caption != null) {
                // moving right past the old out point must extend the out point first
                if (clip.getInPoint() > caption.getOutPoint()) {
                    caption.changeOutPoint(clip.getOutPoint());
                    caption.changeInPoint(clip.getInPoint());
                } else {
                    caption.changeInPoint(clip.getInPoint());
                    caption.changeOutPoint(clip.getOutPoint());
                }
            }
        } else if (clip instanceof Sticker) {
            ClipTrackHolder holder = mStickerOp.stickerTrackMap.get(clip.getId());
            if (holder != null) {
                NvsTrackAnimatedSticker sticker = (NvsTrackAnimatedSticker) holder.clip;
                // Same ordering rule as for captions. For example, with a native range of 0 to
                // 2000 and a new range of 3000 to 5000, 3000 is past 2000, so the out point moves
                // to 5000 before the in point moves to 3000.
                if (clip.getInPoint() > sticker.getOutPoint()) {
                    sticker.changeOutPoint(clip.getOutPoint());
                    sticker.changeInPoint(clip.getInPoint());
                } else {
                    sticker.changeInPoint(clip.getInPoint());
                    sticker.changeOutPoint(clip.getOutPoint());
                }
                // Refits the native sticker track, passing -1 as the second argument, after the
                // range change.
                mStickerOp.fitTrackDuration((NvsVideoTrack) holder.track, -1L);
            }
        }
    }

    /**
     * Both replace pairs are trimmed or deleted first, and then originRight is re-trimmed to its
     * own start and end.
     */
    @Override
    public void changeReplaceItemSelector(Master originLeft, Master originRight, Master newLeft, Master newRight) {
        trimReplaceItem(originLeft, originRight);
        trimReplaceItem(newLeft, newRight);
        mMasterOp.changeTrimInPoint(originRight, originRight.getStart());
        mMasterOp.changeTrimOutPoint(originRight, originRight.getEnd());
        refresh();
    }

    /**
     * Re-applies the clip's start and end as trim points. A PiP holding a still image, with
     * isVideo false, is also moved back to its in point.
     */
    @Override
    public void changeSelector(Clip clip) {
        VideoOperations op = getOp(clip);
        op.changeTrimInPoint(clip, clip.getStart());
        op.changeTrimOutPoint(clip, clip.getEnd());
        if (clip instanceof PicInPic && !((PicInPic) clip).getAttachItem().isVideo()) {
            op.moveClip(clip, clip.getInPoint(), true);
        }
        refresh();
    }

    /**
     * A ratio of 0 or less restores the origin size. Otherwise the current size is widened or
     * heightened to match the ratio, then passed through computeSize. For example, 1080x1920 with
     * ratio 1.0: 1.0 > 0.5625, so width becomes 1920 * 1.0, giving 1920x1920 before fitting. And
     * 1920x1080 with ratio 0.5625: height becomes 1920 / 0.5625 ≈ 3413.
     */
    @Override
    public void changeSize(List<Video> videos, float ratio) {
        int width, height;
        if (ratio <= 0) {
            width = mOriginVideoWidth;
            height = mOriginVideoHeight;
        } else {
            width = mVideoWidth;
            height = mVideoHeight;
            if (ratio > (float) width / height) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
            // computeSize gets the widened or heightened size with false as its third argument,
            // and its result replaces both values.
            int[] newWidthAndHeight = TimelineBuilder.computeSize(width, height, false);
            width = newWidthAndHeight[0];
            height = newWidthAndHeight[1];
        }
        changeSize(videos, width, height);
    }

    @Override
    public void changeSize(List<Video> videos, int width, int height) {
        changeSize(videos, width, height, true);
    }

    /**
     * Resizes the native timeline and re-evaluates key frames for each video; the refresh is
     * skipped when refreshImmediately is false.
     */
    @Override
    public void changeSize(List<Video> videos, int width, int height, boolean refreshImmediately) {
        mVideoWidth = width;
        mVideoHeight = height;
        mTimeline.changeVideoSize(width, height);
        applyOverlays(videos, false);
        if (refreshImmediately) {
            refresh();
        }
    }

    @Override
    public void changeSpeed(Track originTrack, Track track, Clip clip, double speed) {
        getOp(clip).changeSpeed(originTrack, track, clip, speed);
        refresh();
    }

    public void changeTracking3DItemOutPoint(ITrackable editor, long outPoint) {
    }

    /**
     * Hands the item to the tracking operator that matches its origin clip type, through
     * releaseTracking. Origin clips that are not PiP, sticker or caption get no operator, and then
     * nothing happens; the origin clip must implement ITrackable or the cast fails.
     */
    @Override
    public void changeTracking3DItemPosition(AbsTracking3DItem tracking3DItem) {
        TrackingOperator trackingOp = getTrackingOp((ITrackable) tracking3DItem.getOriginClip());
        if (trackingOp != null) {
            trackingOp.releaseTracking(tracking3DItem);
        }
    }

    /**
     * Logs the master track's max duration, then reattaches the item to its origin clip through
     * the operator matched by origin type.
     */
    @Override
    public void changeTracking3DItemSpeed(AbsTracking3DItem tracking3DItem) {
        AppLog.debug("changeTracking3DItemSpeed", "主轨: " + mMasterOp.getMaxDuration());
        TrackingOperator trackingOp = getTrackingOp((ITrackable) tracking3DItem.getOriginClip());
        if (trackingOp != null) {
            trackingOp.attachTrackingToOrigin(tracking3DItem);
        }
    }

    @Override
    public void changeTransition() {
        refresh();
    }

    /**
     * A null list returns without a refresh.
     */
    public void changeTransitionClipSelectors(List<TransitionClip> oldClips) {
        if (oldClips == null) return;
        mTransitionClipOp.restoreClips(oldClips);
        refresh();
    }

    @Override
    public void changeTrimInPoint(Clip clip, long timelinePoint) {
        if (!isReady()) {
            return;
        }
        getOp(clip).changeTrimInPoint(clip, timelinePoint);
        refresh();
    }

    @Override
    public void changeTrimOutPoint(Clip clip, long timelinePoint) {
        if (!isReady()) {
            return;
        }
        getOp(clip).changeTrimOutPoint(clip, timelinePoint);
        refresh();
    }

    /**
     * The in point changes first unless it lies past the current out point, and no refresh is
     * done here.
     */
    public void changeVideoFxInOut(VideoFxClip clip, long inPoint, long outPoint) {
        VideoFxHolder holder = mVideoFxOp.clipFxMap.get(clip.getId());
        if (holder != null) {
            NvsTimelineVideoFx videoFx = holder.fx;
            if (videoFx != null) {
                // Example: with a current range of 1000 to 2000 and a new range of 3000 to 4000,
                // 3000 is past 2000, so the out point moves to 4000 first. A clip with no holder
                // or no native effect is ignored.
                if (inPoint > videoFx.getOutPoint()) {
                    videoFx.changeOutPoint(outPoint);
                    videoFx.changeInPoint(inPoint);
                } else {
                    videoFx.changeInPoint(inPoint);
                    videoFx.changeOutPoint(outPoint);
                }
            }
        }
    }

    @Override
    public void changeVolumeFade(Clip clip, long fadeIn, long fadeOut) {
        mAudioOp.changeVolumeFade(clip, fadeIn, fadeOut);
        refresh();
    }

    /**
     * The op is cast to ClipEditor, so only clip types whose op implements it can change volume
     * here.
     */
    @Override
    public void changeVolumn(Clip clip, float volRatio) {
        ((ClipEditor) getOp(clip)).changeVolumn(clip, volRatio);
        refresh();
    }

    @Override
    public void changeVolumn(Clip clip, boolean isOn) {
        ((ClipEditor) getOp(clip)).changeVolumn(clip, isOn);
        refresh();
    }

    /**
     * changeVolumnsInternal skips clips whose op is not a ClipEditor; one refresh follows.
     */
    @Override
    public void changeVolumn(List<Clip> clips, boolean isOn) {
        changeVolumnsInternal(clips, isOn);
        refresh();
    }

    @Override
    public void clearTrackingPanorama(@NonNull Video originKey) {
        ((VideoEffectController) getOp(originKey)).clearTrackingPanorama(originKey);
        refresh();
    }

    /**
     * 提交事务，准备刷新
     */
    @Override
    public void commitTransaction() {
        // Popping an empty stack throws EmptyStackException, so every commit must follow a
        // matching beginTransaction. Only the outermost commit reaches the refresh.
        mTransaction.pop();
        if (isInTransaction()) return;
        refresh();
    }

    /**
     * Compiles audio from another context and timeline with a fresh set of ops built only from the
     * record's first master track, its PiP tracks and its audio tracks. The view's cached ops and
     * mOpMap are not used. The tracking map holds only PiP tracking.
     */
    @Override
    public void completeAudio(String outputPath, AbsRecord record, NvsStreamingContext context, NvsTimeline timeline,
                              @Nullable AuxCompileExporter.RecordCallback callback) {
        List allTracks = record.getAllTracks();
        List<MasterTrack> masterList = record.readTracks(Master.class, MasterTrack.class);
        MasterTrack masterTrack = masterList.get(0);
        HashMap<String, NvsTrackInfo<NvsVideoTrack>> videoTracks = new HashMap<>();
        HashMap<String, NvsTrackInfo<NvsAudioTrack>> audioTracks = new HashMap<>();
        HashMap<String, NvsTrackInfo<NvsVideoTrack>> trackingTracks = new HashMap<>(16);
        HashMap trackingOps = new HashMap<>();
        PicInPicTracking picInPicTracking = new PicInPicTracking(this, timeline, context, mTextureFx, null, trackingTracks);
        trackingOps.put(Tracking3DPicInPic.class, picInPicTracking);
        MasterVideoTrack masterOp = new MasterVideoTrack(masterTrack, this, timeline, context, mTextureFx, null, videoTracks,
                trackingOps);
        PicInPicEditorImpl picInPicOp = new PicInPicEditorImpl(this, timeline, context, mTextureFx, null, videoTracks, trackingOps);
        AudioTrackEditor audioOp = new AudioTrackEditor(this, timeline, audioTracks);
        masterOp.addMasters(masterTrack.getClips(), null);
        picInPicOp.addPicInPicTrack(allTracks, record.readTracks(PicInPic.class, PicInPicTrack.class));
        audioOp.addMusicTrack(record.readTracks(Audio.class, AudioTrack.class));
        // The callback receives the private ops after they are filled and before compilation, so
        // it can change them.
        if (callback != null) {
            callback.onRecordReady(record, masterOp, picInPicOp, audioOp);
        }
        // Clears earlier compile settings and the custom height before compiling the whole
        // timeline, from 0 to its duration.
        context.setCompileConfigurations(null);
        context.setCustomCompileVideoHeight(0);
        context.compileTimeline(timeline, 0L, timeline.getDuration(), outputPath, 256, 0, 8475);
    }

    /**
     * Export size comes from getExportSize with the setting's height as the short side. The frame
     * rate is passed as fps/1, and the bitrate comes from VideoUtils by the setting's level
     * indices.
     */
    @Override
    public void completeVideo(String outputPath, ExportSetting setting) {
        Point exportSize = getExportSize(setting.getHeight());
        mStreamContext.setCompileConfigurations(null);
        mStreamContext.setCustomCompileVideoHeight(exportSize.y);
        Hashtable<String, Object> configurations = new Hashtable<>();
        int fps = setting.getFps();
        configurations.put("fps", new NvsRational(fps, 1));
        configurations.put("bitrate", (int) VideoUtils.getBitrateByLevel(setting.mbpsIndex, setting.clarityIndex));
        mStreamContext.setCompileConfigurations(configurations);
        // When an ending is requested, the cached file from CacheDirProvider is appended to the
        // first video track of the live timeline, and it is not removed after compiling. A missing
        // file or an empty timeline skips this step.
        if (setting.appendEnding && mTimeline.videoTrackCount() > 0) {
            NvsVideoTrack videoTrack = mTimeline.getVideoTrackByIndex(0);
            CacheDirProvider provider = CacheDirProvider.instance.provider.value;
            File file = provider.getCacheDir(getContext());
            if (file != null && file.exists()) {
                videoTrack.appendClip(file.getPath());
            }
        }
        mStreamContext.compileTimeline(mTimeline, 0L, mTimeline.getDuration(), outputPath, 256, 2, 8192);
    }

    @Override
    public void confirmPrettifyLeg(Video outVideo, boolean invalid) {
        ((VideoEffectController) getOp(outVideo)).confirmPrettifyLeg(outVideo, invalid);
        refresh();
    }

    /**
     * The overlay entry must hold at least one PiP, because its first PiP is deleted before every
     * overlay PiP is recreated on the overlay track. Every main PiP is then created on the main
     * track.
     */
    @Override
    public void confirmReplaceMasters(List<? extends Track> tracks, PicInPicSync sync, boolean revert) {
        mMasterOp.confirmReplaceMasters(tracks, sync, revert);
        PicInPicEditorImpl picInPicOp = mPicInPicOp;

        PicInPicSync.PicInPicEntry next = sync.mainPip;
        PicInPicSync.PicInPicEntry prev = sync.overlayPip;
        List<? extends PicInPic> entries = prev.pips;
        PicInPic prevMaster = entries.get(0);
        picInPicOp.delete(prevMaster);
        PicInPicTrack pipTrack = prev.track;
        for (int i = 0; i < entries.size(); i++) {
            picInPicOp.createPicInPicTrack(tracks, pipTrack, entries.get(i));
        }
        List<? extends PicInPic> entries1 = next.pips;
        PicInPicTrack pipTrack1 = next.track;
        for (int i = 0; i < entries1.size(); i++) {
            picInPicOp.createPicInPicTrack(tracks, pipTrack1, entries1.get(i));
        }
        refresh();
    }

    @Override
    public void copy(List<? extends Track<?>> allTracks, Track<Clip> track, @NonNull Clip clip) {
        getOp(clip).copy(allTracks, track, clip);
        refresh();
    }

    /**
     * Returns whether the master op reported that it appended the clip; a refresh runs either way.
     */
    public boolean createMasterIfNotExists(Master master, Master replaceItem) {
        boolean result = mMasterOp.appendMasterIfMissing(master, replaceItem);
        refresh();
        return result;
    }

    @Override
    public void createPicInPicTrack(List<? extends Track> allTracks, PicInPicTrack defaultTrack, PicInPic clip) {
        mPicInPicOp.createPicInPicTrack(allTracks, defaultTrack, clip);
        refresh();
    }

    /**
     * Clears the tracking stickers of the editor, which must be a Video, repositions the 3D item,
     * and re-adds the cut clip by type. A null clip only does the reset, and an unsupported type
     * throws IllegalArgumentException.
     */
    @Override
    public void cutTrackableItem(@NonNull ITrackingItem editor, @NonNull AbsTracking3DItem tracking3DItem, @NonNull List<? extends Track> allTracks, @Nullable Track track, @Nullable Clip clip) {
        resetTracking3DStickers((Video) editor);
        changeTracking3DItemPosition(tracking3DItem);
        if (clip != null) {
            if (clip instanceof PicInPic) {
                addPicInPic(allTracks, (PicInPicTrack) track, (PicInPic) clip);
            } else if (clip instanceof Sticker) {
                addSticker(allTracks, (PasterTrack) track, (Sticker) clip);
            } else if (clip instanceof Caption) {
                addCaption(allTracks, (PasterTrack) track, (Caption) clip);
            } else {
                throw new IllegalArgumentException("不支持这种类型");
            }
        }
        refresh();
    }

    @Override
    public void delKeyFrame(Clip clip, long currentTimelinePos, KeyFrame originKeyFrame) {
        if (!isReady()) {
            return;
        }
        getOp(clip).delKeyFrame(clip, currentTimelinePos, originKeyFrame);
        refresh();
    }

    /**
     * Does not refresh; use the two-argument overload to refresh. A null clip is ignored once the
     * ready check passes.
     */
    @Override
    public void delete(Clip originClip) {
        if (!isReady()) {
            return;
        }
        if (originClip == null) return;
        getOp(originClip).delete(originClip);
    }

    @Override
    public void delete(Clip clip, boolean refresh) {
        if (!isReady()) {
            return;
        }
        delete(clip);
        if (refresh) {
            refresh();
        }
    }

    /**
     * A null tracking item is ignored, and no refresh follows; the video's op must be an
     * AbsClipEffectManager.
     */
    @Override
    public void delete(Video originKey, AbsTracking3DItem tracking3DItem) {
        if (!isReady()) {
            return;
        }
        if (tracking3DItem == null) return;
        ((AbsClipEffectManager) getOp(originKey)).delete(originKey, tracking3DItem);
    }

    /**
     * The op is found from the generic type argument of the track's class, not from its clips, and
     * must be a ClipEditor.
     */
    @Override
    public void delete(Track track) {
        if (!isReady()) {
            return;
        }
        ((ClipEditor) getOp(track)).delete(track);
        refresh();
    }

    /**
     * The op is resolved from the frame lock's video rather than from the lock itself.
     */
    @Override
    public void deleteLockFrame(FrameLock clip) {
        ((VideoEffectController) getOp(clip.getFrameVideo())).deleteLockFrame(clip);
        refresh();
    }

    @Override
    public void deleteReplaceItem(Master replaceItemLeft, Master replaceItemLeft2, Master replaceItemRight, Master replaceItemRight2) {
        mMasterOp.deleteReplaceItem(replaceItemLeft, replaceItemLeft2, replaceItemRight, replaceItemRight2);
        refresh();
    }

    /**
     * Clips are hidden through the transition op rather than removed; a null list returns without
     * refresh.
     */
    public void deleteTransitionClips(List<TransitionClip> clips) {
        if (clips == null) return;
        mTransitionClipOp.hideClips(clips);
        refresh();
    }

    /**
     * Captures frame 0 while the context and timeline still exist, before the base class tears
     * them down.
     */
    @Override
    public void destroy() {
        if (mStreamContext != null && mTimeline != null) {
            mReverseImage = getImage(0L);
        }
        super.destroy();
    }

    /**
     * Turns volume back on for every clip and leaves recording mode; the following refresh trims
     * the background back to the content length.
     */
    @Override
    public void finishRecording(List<Clip> allClips) {
        changeVolumnsInternal(allClips, true);
        mBgClipUnlimited = false;
        refresh();
    }

    @Override
    public void flip(Clip clip) {
        getOp(clip).flip(clip);
        refresh();
    }

    @Override
    public void flip(List<Clip> allSelectedStickers) {
        for (Clip sticker : allSelectedStickers) {
            getOp(sticker).flip(sticker);
        }
        refresh();
    }

    public NvsAssetPackageManager getAssetManager() {
        return mStreamContext.getAssetPackageManager();
    }

    public float getCaptionFontSize(Caption caption) {
        return mCaptionOp.getCaptionById(caption.getId()).getFontSize();
    }

    @Override
    public float[] getCaptionSize(Caption caption) {
        return mCaptionOp.getCaptionSize(caption);
    }

    /**
     * In recording mode the background clip runs far past the content, so the length snapshotted
     * by prepareRecording is reported instead.
     */
    @Override
    public long getDuration() {
        if (mBgClipUnlimited) {
            return mUnLimitedActualDuration;
        }
        return super.getDuration();
    }

    /**
     * Falls back to the frame cached by destroy when there is no context or timeline; this may be
     * null if destroy never captured one.
     */
    @Override
    public Bitmap getImage(long timestamp, int option) {
        if (mStreamContext == null || mTimeline == null) {
            return mReverseImage;
        }
        return super.getImage(timestamp, option);
    }

    @Override
    public LegAdjustFilter getLongLegFxOnce(Video video) {
        return ((VideoEffectController) getOp(video)).getLongLegFxOnce(video);
    }

    @NonNull
    @Override
    public MaskFxRenderer getMaskFx(@NonNull RecognizeTrack track) {
        return ((VideoEffectController) getOp((Clip) track)).getMaskFx(track);
    }

    /**
     * Largest duration over all ops, or 0 when the map is empty. A NullPointerException is
     * reported with the failing op's simple class name and then rethrown, and sycBgClip calls this
     * on every refresh.
     */
    @Override
    public long getMaxDuration() {
        long max = 0;
        for (Map.Entry<Class<? extends Clip>, VideoOperations> entry : mOpMap.entrySet()) {
            try {
                long maxDuration = entry.getValue().getMaxDuration();
                max = Math.max(max, maxDuration);
            } catch (NullPointerException e) {
                TrackerHub.INSTANCE.trackError(new MaxDurationNullException(entry.getValue().getClass().getSimpleName(), e));
                throw e;
            }
        }
        return max;
    }

    @Override
    public int getOriginVideoHeight() {
        return mOriginVideoHeight;
    }

    @Override
    public int getOriginVideoWidth() {
        return mOriginVideoWidth;
    }

    @Override
    public CrossFadeFx getPerspectiveFxOnce(Video video) {
        return ((VideoEffectController) getOp(video)).getPerspectiveFxOnce(video);
    }

    @Override
    public float[] getStickerSize(Sticker sticker) {
        return mStickerOp.getStickerSize(sticker);
    }

    /**
     * Returns an empty array, not null, before a timeline exists, so callers must check the
     * length.
     */
    public int[] getTimeLineSize() {
        if (mTimeline != null) {
            NvsVideoResolution videoRes = mTimeline.getVideoRes();
            return new int[]{videoRes.imageWidth, videoRes.imageHeight};
        }
        return new int[]{};
    }

    /**
     * Tag handed to TimelineBuilder.initTimeline by both timeline init methods.
     */
    @Override
    public String getTimelineTag() {
        return "MAIN";
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public boolean hasClip(Clip clip) {
        return getOp(clip).hasClip(clip);
    }

    /**
     * Checks only the master op's entry map by the master's id.
     */
    @Override
    public boolean hasNvsMaster(Master master) {
        return mMasterOp.clipEntries.containsKey(master.getId());
    }

    /**
     * Hides by setting opacity to 0 rather than removing, so showSticker can restore it; an
     * unknown id only refreshes.
     */
    public void hideSticker(Sticker sticker) {
        ClipTrackHolder holder = mStickerOp.stickerTrackMap.get(sticker.getId());
        if (holder != null) {
            ((NvsTrackAnimatedSticker) holder.clip).setOpacity(0.0F);
        }
        refresh();
    }

    /**
     * Sends the record to every op without refreshing.
     */
    @Override
    public void init(AbsRecord absRecord) {
        for (Map.Entry<Class<? extends Clip>, VideoOperations> entry : mOpMap.entrySet()) {
            entry.getValue().init(absRecord);
        }
    }

    /**
     * Sizes the timeline from the attach item, connects it to this window, and lets
     * TimelineNullException reach the caller. It must run before attachMainClips.
     */
    @Override
    public void initMainClipsTimeline(VideoAttachItem item) throws TimelineNullException {
        TimelineState timelineState = new TimelineState();
        TimelineBuilder.initTimeline(getTimelineTag(), getContext(), timelineState, mStreamContext, new ClipSizeInfo(item), Color.parseColor("#222222"));
        initCreateTimelineResult(timelineState);
        mStreamContext.connectTimelineWithLiveWindowExt(mTimeline, this);
    }

    /**
     * No-op without a context. A TimelineNullException is only printed, and the state is still
     * copied and connected, then the preview seeks to 0.
     */
    @Override
    public void initRecordsTimeline(AbsRecord absRecord) {
        if (mStreamContext == null) return;
        TimelineState timelineState = new TimelineState();
        try {
            TimelineBuilder.initTimeline(getTimelineTag(), getContext(), timelineState, mStreamContext, new ClipSizeInfo(absRecord), absRecord.readBackgroundColor());
        } catch (TimelineNullException e) {
            e.printStackTrace();
        }
        initCreateTimelineResult(timelineState);
        mStreamContext.connectTimelineWithLiveWindowExt(mTimeline, this);
        seekTo(0L);
    }

    @Override
    public void invertClipVisible(List<? extends Track> allTracks, Track track, Clip clip) {
        if (!(clip instanceof IHideClip)) {
            try {
                throw new IllegalAccessException("The current clip does not support hidden layers");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Stops playback before changing visibility.
        interruptStop();
        // Videos stay on their track: hiding adds a transparent effect and sets volume 0, and
        // showing removes it and restores the default volume. Other clips are deleted when hidden
        // and re-added when shown.
        if (clip instanceof Video) {
            if (clip.isVisible()) {
                ((IHideClip) clip).setVisible(false);
                addTransparentVideoFx(clip);
            } else {
                ((IHideClip) clip).setVisible(true);
                removeTransparentVideoFx(clip);
            }
            clip.setVolume(clip.isVisible() ? clip.getDefaultVolume() : 0f);
            changeVolumn(clip, clip.getVolume());
        } else {
            if (clip.isVisible()) {
                // The delete happens before the flag is cleared, and the flag is set before
                // re-adding, so the ops see the clip's state in that order.
                delete(clip, true);
                ((IHideClip) clip).setVisible(false);
            } else {
                ((IHideClip) clip).setVisible(true);
                if (clip instanceof PasterClip) {
                    if (clip instanceof Caption) {
                        addCaption(allTracks, (PasterTrack) track, (Caption) clip);
                    } else if (clip instanceof Sticker) {
                        addSticker(allTracks, (PasterTrack) track, (Sticker) clip);
                    }
                } else if (clip instanceof VideoFxClip) {
                    addVideoFxClip((VideoFxTrack) track, (VideoFxClip) clip);
                }
            }
        }
    }

    private boolean isInTransaction() {
        return mTransaction.size() != 0;
    }

    /**
     * Always false for this view.
     */
    @Override
    public boolean isNewNvsContext() {
        return false;
    }

    @Override
    public void italic(@NonNull Caption caption, boolean isItalic) {
        ((CaptionEditor) getOp(caption)).italic(caption, isItalic);
        refresh();
    }

    @Override
    public void letterSpacing(@NonNull Caption caption, float x) {
        ((CaptionEditor) getOp(caption)).letterSpacing(caption, x);
        refresh();
    }

    @Override
    public void lineSpacing(@NonNull Caption caption, float x) {
        ((CaptionEditor) getOp(caption)).lineSpacing(caption, x);
        refresh();
    }

    @Override
    public void lockFrame(List outVideos, FrameLock clip) {
        ((VideoEffectController) getOp(clip.getFrameVideo())).lockFrame(outVideos, clip);
        refresh();
    }

    @Override
    public void moveClip(Master clip, int index) {
        if (!isReady()) {
            return;
        }
        mMasterOp.moveClip(clip, index);
        refresh();
    }

    /**
     * Moves the clip through its op with the caller's refresh flag. The neighbour handling below
     * runs only when allTracks is given.
     */
    @Override
    public void moveClip(List<? extends Track<?>> allTracks, Clip selectedSticker, Track<Clip> toTrack, long timelinePoint, boolean refresh) {
        if (!isReady()) {
            return;
        }
        getOp(selectedSticker).moveClip(allTracks, selectedSticker, toTrack, timelinePoint, refresh);
        // 移动贴图
        if (allTracks != null) {
            StickerTrackEditor stickerOp = mStickerOp;
            // Finds toTrack in allTracks and records the tracks directly above and below it, but
            // only if those are paster tracks.
            Track<?> previousTrack = null;
            Track<?> nextTrack = null;
            for (int i = 0; i < allTracks.size(); i++) {
                if (Objects.equals(toTrack, allTracks.get(i))) {
                    if (i > 0 && allTracks.get(i - 1) instanceof PasterTrack) {
                        previousTrack = allTracks.get(i - 1);
                    }
                    if (i < allTracks.size() - 1 && allTracks.get(i + 1) instanceof PasterTrack) {
                        nextTrack = allTracks.get(i + 1);
                    }
                    break;
                }
            }
            List<PasterTrack> movedTracks = null;
            // the target track sat between two paster tracks sharing one nvs track: detach the neighbours on the old side
            if (previousTrack != null && nextTrack != null) {
                NvsTrackInfo previousHolder = (NvsTrackInfo) stickerOp.trackMap.get(previousTrack.getId());
                NvsTrack previousNvsTrack = previousHolder == null ? null : (NvsVideoTrack) previousHolder.nvsTrack;
                if (previousNvsTrack != null) {
                    NvsTrackInfo nextHolder = (NvsTrackInfo) stickerOp.trackMap.get(nextTrack.getId());
                    NvsVideoTrack nextNvsTrack = nextHolder == null ? null : (NvsVideoTrack) nextHolder.nvsTrack;
                    if (nextNvsTrack != null && Objects.equals(previousNvsTrack, nextNvsTrack)) {
                        NvsTrackInfo currentHolder = (NvsTrackInfo) stickerOp.trackMap.get(toTrack.getId());
                        NvsTrack currentNvsTrack = currentHolder == null ? null : (NvsVideoTrack) currentHolder.nvsTrack;
                        if (currentNvsTrack != null) {
                            int index = allTracks.indexOf(toTrack);
                            movedTracks = new ArrayList<>();
                            // Compares native track indices to choose a direction. Example: for
                            // [Master, P1, P2 target, P3, Audio] where P1 and P3 share a native
                            // track, a P1 index above P2's walks from P1 upward and collects P1,
                            // then stops at Master, because only a contiguous run of paster tracks
                            // is taken.
                            if (previousNvsTrack.getIndex() > currentNvsTrack.getIndex()) {
                                for (int i = index - 1; i >= 0; i--) {
                                    Track<?> candidate = allTracks.get(i);
                                    if (!(candidate instanceof PasterTrack)) {
                                        break;
                                    }
                                    movedTracks.add((PasterTrack) candidate);
                                    // Dropping the track map entry unbinds the paster track from
                                    // its shared native track before its clips are moved again.
                                    stickerOp.trackMap.remove(((PasterTrack) candidate).getId());
                                }
                            } else {
                                int size = allTracks.size();
                                for (int i = index + 1; i < size; i++) {
                                    Track<?> candidate = allTracks.get(i);
                                    if (!(candidate instanceof PasterTrack)) {
                                        break;
                                    }
                                    movedTracks.add((PasterTrack) candidate);
                                    stickerOp.trackMap.remove(((PasterTrack) candidate).getId());
                                }
                            }
                        }
                    }
                }
            }
            // Each clip of the collected tracks is moved again onto its own track at its current
            // in point, without refreshing, so one refresh at the end covers all of them.
            if (movedTracks != null) {
                for (PasterTrack movedTrack : movedTracks) {
                    for (PasterClip movedClip : movedTrack.getClips()) {
                        getOp(movedClip).moveClip(allTracks, movedClip, (Track) movedTrack, movedClip.getInPoint(), false);
                    }
                }
            }
        }
        if (refresh) {
            refresh();
        }
    }

    @Override
    public void moveReplaceMaster(MasterSync sync) {
        mMasterOp.moveReplaceMaster(sync);
        refresh();
    }

    @Override
    public void nextReplaceMasters(List<? extends Track> tracks, PicInPicTrack overlayPipTrack, List<PicInPic> overlayPips, PicInPicTrack mainPipTrack, List<PicInPic> mainPips, boolean revert) {
        mPicInPicOp.nextReplaceMasters(tracks, overlayPipTrack, overlayPips, mainPipTrack, mainPips, revert);
        refresh();
    }

    /**
     * The duration is snapshotted before the flag is set, while super.getDuration still reflects
     * the content, and before refresh stretches the background clip.
     */
    @Override
    public void prepareRecording(List<Clip> allClips) {
        changeVolumnsInternal(allClips, false);
        mUnLimitedActualDuration = super.getDuration();
        mBgClipUnlimited = true;
        refresh();
    }

    @Override
    public void prevReplaceMasters(List<PicInPic> overlayPips, List<PicInPic> mainPips) {
        mPicInPicOp.prevReplaceMasters(overlayPips, mainPips);
        refresh();
    }

    @Override
    public void printVideoMsg(Video video) {
        ((VideoEffectController) getOp(video)).printVideoMsg(video);
    }

    /**
     * Lets every op load its state from the record, then refreshes once.
     */
    @Override
    public void read(AbsRecord absRecord) {
        for (Map.Entry<Class<? extends Clip>, VideoOperations> entry : mOpMap.entrySet()) {
            entry.getValue().read(absRecord);
        }
        refresh();
    }

    /**
     * Inside a transaction nothing is synced; otherwise the background length is synced first,
     * then the ending is moved last, then transitions are reapplied, and then the base redraws.
     */
    @Override
    public void refresh() {
        if (isInTransaction()) return;
        sycBgClip();
        syncEndings();
        syncTransitions(null);
        super.refresh();
    }

    public void refreshCaptionsInOutPoint(List<Caption> recognizeCaptions) {
        mCaptionOp.syncCaptions(recognizeCaptions);
        refresh();
    }

    @Override
    public void refreshKeyFrame(Clip clip) {
        if (!isReady()) {
            return;
        }
        getOp(clip).refreshKeyFrame(clip);
        refresh();
    }

    /**
     * The sticker op drops stickers that are not in the given list.
     */
    public void refreshStickerInOutPoint(List<Sticker> result) {
        mStickerOp.removeMissingStickers(result);
        refresh();
    }

    /**
     * Registers the start matrix for an animation without refreshing.
     */
    @Override
    public void registerAnimationClipMatrix(Clip clip, Matrix startMatrix) {
        getOp(clip).registerAnimationClipMatrix(clip, startMatrix);
    }

    /**
     * Sets the fill mode to 0 and then 1, reconnects the timeline to this window, and relinks the
     * base callbacks before refreshing.
     */
    public void relink() {
        setFillMode(0);
        setFillMode(1);
        mStreamContext.connectTimelineWithLiveWindowExt(mTimeline, this);
        linkCallback();
        refresh();
    }

    @Override
    public void removeAllFilter(Video video) {
        VideoOperations op = getOp(video);
        ((VideoEffectController) op).removeAllFilter(video);
        op.changeClipMatrix(video);
        refresh();
    }

    public void removeAllFilter(List<Video> allVideos) {
        for (Video video : allVideos) {
            ((VideoEffectController) getOp(video)).removeAllFilter(video);
        }
        refresh();
    }

    @Override
    public void removeChromaSeg(Video video) {
        ((VideoEffectController) getOp(video)).removeChromaSeg(video);
    }

    @Override
    public void removeMaskFx(@NonNull Video editor) {
        ((VideoEffectController) getOp(editor)).removeMaskFx(editor);
        refresh();
    }

    /**
     * Deletes each audio through the audio op and refreshes once at the end.
     */
    public void removeMusics(List<? extends Audio> musicMusicClips) {
        for (Audio audio : musicMusicClips) {
            mAudioOp.delete(audio);
        }
        refresh();
    }

    @Override
    public void removeTransparentVideoFx(Clip originKey) {
        ((VideoEffectController) getOp(originKey)).removeTransparentVideoFx(originKey);
        refresh();
    }

    @Override
    public void removeVideoFxClip(VideoFxClip clip) {
        mVideoFxOp.removeVideoFxClip(clip);
        refresh();
    }

    /**
     * Only a Master-to-Master or PiP-to-PiP pair is replaced; any other pair returns null, but
     * still refreshes.
     */
    @Override
    public NvsVideoTrack replaceClip(Clip originClip, Clip replaceItem) {
        NvsVideoTrack track = null;
        if (originClip instanceof Master && replaceItem instanceof Master) {
            track = replaceMasterClip((Master) originClip, (Master) replaceItem);
        } else if (originClip instanceof PicInPic && replaceItem instanceof PicInPic) {
            track = replacePicInPicClip((PicInPic) originClip, (PicInPic) replaceItem);
        }
        refresh();
        return track;
    }

    @Override
    public void replaceMaster(MasterSync sync) {
        mMasterOp.replaceMaster(sync);
        refresh();
    }

    /**
     * Unlike replaceClip, this does not refresh.
     */
    @Override
    public NvsVideoTrack replaceMasterClip(Master sync, Master sync2) {
        return mMasterOp.replaceMasterClip(sync, sync2);
    }

    @Override
    public NvsVideoTrack replacePicInPicClip(PicInPic sync1, PicInPic sync2) {
        return mPicInPicOp.replacePicInPicClip(sync1, sync2);
    }

    @Override
    public void replaceVideoFxClip(VideoFxClip originClip, VideoFx replaceItem) {
        mVideoFxOp.replaceVideoFxClip(originClip, replaceItem);
        refresh();
    }

    /**
     * Passes the mask map and start index to every op without refreshing.
     */
    @Override
    public void resetMaskCacheInstantly(RecognizedMap recognizedMap, int startIndex) {
        for (Map.Entry<Class<? extends Clip>, VideoOperations> entry : mOpMap.entrySet()) {
            entry.getValue().resetMaskCacheInstantly(recognizedMap, startIndex);
        }
    }

    @Override
    public void resetTracking3DStickers(@NonNull Video video) {
        ((VideoEffectController) getOp(video)).resetTracking3DStickers(video);
        refresh();
    }

    /**
     * Undoes cutTrackableItem: resets and repositions the same way, then deletes the clip that was
     * re-added, if one is given.
     */
    @Override
    public void restoreCutTrackableItem(@NonNull ITrackingItem editor, @NonNull AbsTracking3DItem tracking3DItem, @Nullable Clip clip) {
        resetTracking3DStickers((Video) editor);
        changeTracking3DItemPosition(tracking3DItem);
        if (clip != null) {
            VideoOperations op = getOp(clip);
            op.delete(clip);
        }
        refresh();
    }

    /**
     * Same steps as restoreMasterClips but without a refresh.
     */
    public void restoreMasterClip(Master originClips, Master replaceItem, Master newClip) {
        mMasterOp.delete(originClips);
        mMasterOp.addMasters(Arrays.asList(replaceItem), newClip);
    }

    @Override
    public void restoreMasterClips(Master originClip2, Master originClip, Master originClip22) {
        mMasterOp.delete(originClip2);
        mMasterOp.addMasters(Arrays.asList(originClip), originClip22);
        refresh();
    }

    @Override
    public void resumeDeleteReplaceItem(Master replaceItemLeft, Master originLeft, Master originRight) {
        mMasterOp.resumeDeleteReplaceItem(replaceItemLeft, originLeft, originRight);
        refresh();
    }

    /**
     * A NullPointerException during reverse is reported with whether the clip is a Master, both
     * paths and whether each file exists, start, end, in point, out point and speed, joined by
     * semicolons, and is then rethrown.
     */
    @Override
    public void reverse(Video clip, Video srcFile) {
        try {
            ((VideoEffectController) getOp(clip)).reverse(clip, srcFile);
        } catch (NullPointerException e) {
            String srcPath = clip.getAttachItem().getOriginPath();
            String destFile = clip.getAttachItem().getPath();
            ReverseMissException exception = new ReverseMissException((clip instanceof Master) + ";"
                    + srcPath + ";"
                    + new File(srcPath).exists() + ";"
                    + destFile + ";"
                    + new File(destFile).exists() + ";"
                    + clip.getStart() + ";"
                    + clip.getEnd() + ";"
                    + clip.getInPoint() + ";"
                    + clip.getOutPoint() + ";" + clip.getSpeed(), e);
            TrackerHub.INSTANCE.trackError(exception);
            throw e;
        }
        refresh();
    }

    @Override
    public void rotate(Clip clip) {
        getOp(clip).rotate(clip);
        refresh();
    }

    @Override
    public void setTrackingInstanceMask(Video clip, Bitmap drawMask, float alpha) {
        ((VideoEffectController) getOp(clip)).setTrackingInstanceMask(clip, drawMask, alpha);
        refresh();
    }

    @Override
    public void setTrackingPanoramaAlpha(Video clip, float f) {
        ((VideoEffectController) getOp(clip)).setTrackingPanoramaAlpha(clip, f);
        refresh();
    }

    @Override
    public void shadow(@NonNull Caption caption, boolean hasShadow) {
        ((CaptionEditor) getOp(caption)).shadow(caption, hasShadow);
        refresh();
    }

    @Override
    public void shadowColor(Caption caption, int color) {
        ((CaptionEditor) getOp(caption)).shadowColor(caption, color);
        refresh();
    }

    @Override
    public void shadowFeather(Caption caption, boolean isOn) {
        ((CaptionEditor) getOp(caption)).shadowFeather(caption, isOn);
        refresh();
    }

    @Override
    public void showBeautyAnim(Video video) {
        ((VideoEffectController) getOp(video)).showBeautyAnim(video);
    }

    /**
     * Every op is asked to show or hide all but the master and the given masked PiP; then one
     * refresh follows.
     */
    @Override
    public void showOnlyMasterAndMaskPic(MaskPicInPic entity, boolean isShow) {
        for (Map.Entry<Class<? extends Clip>, VideoOperations> entry : mOpMap.entrySet()) {
            entry.getValue().showOnlyMasterAndMaskPic(entity, isShow);
        }
        refresh();
    }

    /**
     * Restores full opacity set by hideSticker; an unknown id only refreshes.
     */
    public void showSticker(Sticker sticker) {
        ClipTrackHolder holder = mStickerOp.stickerTrackMap.get(sticker.getId());
        if (holder != null) {
            ((NvsTrackAnimatedSticker) holder.clip).setOpacity(1.0F);
        }
        refresh();
    }

    @Override
    public void splitClip(List<? extends Track> allTracks, Track<Clip> track, Clip originClip, Clip newClip, long timelinePoint) {
        if (!isReady()) {
            return;
        }
        getOp(originClip).splitClip(allTracks, track, originClip, newClip, timelinePoint);
        refresh();
    }

    /**
     * Starts the effect animation without refreshing; progress goes to the callback.
     */
    @Override
    public void startEffectAnim(Video clip, AnimCallback callback) {
        ((VideoEffectController) getOp(clip)).startEffectAnim(clip, callback);
    }

    @Override
    public void strokeColor(Caption caption, int color) {
        ((CaptionEditor) getOp(caption)).strokeColor(caption, color);
        refresh();
    }

    @Override
    public void strokeEnable(Caption caption, boolean enable) {
        ((CaptionEditor) getOp(caption)).strokeEnable(caption, enable);
        refresh();
    }

    @Override
    public void strokeWidth(Caption caption, int strokeWidth) {
        ((CaptionEditor) getOp(caption)).strokeWidth(caption, strokeWidth);
        refresh();
    }

    /**
     * The source video's current volume is reapplied before the extracted audio is added; a failed
     * add is reported the same way as in addMusic.
     */
    @Override
    public void switchToExtractMusic(Video sourceVideo, AudioTrack audioTrack, Audio clip) {
        changeVolumn(sourceVideo, sourceVideo.getVolume());
        try {
            mAudioOp.addMusic(audioTrack, clip);
        } catch (NullPointerException e) {
            String path = clip.getAttachItem().getPath();
            File file = new File(path);
            TrackerHub.INSTANCE.trackError(new MusicMissException(new StringBuilder().append(path).append(";")
                    .append(file.exists()).append(";")
                    .append(clip.getStart()).append(";")
                    .append(clip.getEnd()).toString(), e));
            throw e;
        }
        refresh();
    }

    /**
     * The master op switches first, then the original PiP is deleted.
     */
    @Override
    public void switchToMaster(Master selectedClip, Master newClip, PicInPic origin) {
        mMasterOp.switchToMaster(selectedClip, newClip, origin);
        mPicInPicOp.delete(origin);
        refresh();
    }

    @Override
    public void switchToPicInPic(List<? extends Track> tracks, PicInPic pip, PicInPicTrack pipTrack, Master master) {
        // The master is deleted before the PiP is added; a NullPointerException from the add is
        // reported with path, file existence, start and end, then rethrown.
        mMasterOp.delete(master);
        try {
            mPicInPicOp.addPicInPic(tracks, pipTrack, pip);
        } catch (NullPointerException e) {
            String path = pip.getAttachItem().getPath();
            File file = new File(path);
            SwitchToPicInPicMissException exception = new SwitchToPicInPicMissException(new StringBuilder().append(path).append(";")
                    .append(file.exists()).append(";")
                    .append(pip.getStart()).append(";")
                    .append(pip.getEnd()).toString(), e);
            TrackerHub.INSTANCE.trackError(exception);
            throw e;
        }
        refresh();
    }

    /**
     * Runs on every refresh; before attach the master op is null and this is skipped, and a
     * NullPointerException from the move is printed rather than thrown.
     */
    public void syncEndings() {
        try {
            if (mMasterOp != null) mMasterOp.moveEndingToLast();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void syncStickers(List<? extends Track> allTracks, List<Pair<PasterTrack, Sticker>> allTrackingStickers, List<Pair<PasterTrack, Sticker>> allNotTrackingStickers, List<Pair<PasterTrack, Sticker>> removeCaptions) {
        mStickerOp.syncStickers(allTracks, allTrackingStickers, allNotTrackingStickers, removeCaptions);
        refresh();
    }

    /**
     * Hides, restores and then adds clips, in that order. Each list is optional, and adding also
     * needs a track.
     */
    @Override
    public void syncTransitionClips(List<TransitionClip> clips, List<TransitionClip> oldClips, List<TransitionClip> newClipsAdded, TransitionTrack track) {
        if (clips != null) {
            mTransitionClipOp.hideClips(clips);
        }
        if (oldClips != null) {
            mTransitionClipOp.restoreClips(oldClips);
        }
        if (newClipsAdded != null && track != null) {
            mTransitionClipOp.addTransitionClips(track, newClipsAdded);
        }
        refresh();
    }

    public void syncVideoFx(List<? extends Track<? extends Clip>> allTracks, VideoFxClip removeVideoFxClip, VideoFxClip keepVideoFxClip, VideoFxClip addVideoFxClip) {
        refresh();
    }

    /**
     * Reapplies transitions for each effect-capable op under its own class key. The TrackingVideo
     * key and any key that TrackingSticker can be assigned to are skipped. These ops are cast to
     * AbsClipEffectManager.
     */
    public void syncTransitions(Class clipClazz) {
        for (Map.Entry<Class<? extends Clip>, VideoOperations> entry : mOpMap.entrySet()) {
            Class<? extends Clip> clazz = entry.getKey();
            VideoOperations op = entry.getValue();
            if (op instanceof VideoEffectController) {
                if (clazz == TrackingVideo.class || clazz.isAssignableFrom(TrackingSticker.class)) {
                    continue;
                }
                ((AbsClipEffectManager) op).applyClipTransitions(clazz);
            }
        }
    }

    @Override
    public void textColor(@NonNull Caption caption, int color) {
        ((CaptionEditor) getOp(caption)).textColor(caption, color);
        refresh();
    }

    @Override
    public void unChangeSpeed(Track originTrack, Track track, Clip clip) {
        getOp(clip).unChangeSpeed(originTrack, track, clip);
        refresh();
    }

    /**
     * The background clip is lengthened to cover the restored clip's out point before the op
     * reinserts it.
     */
    @Override
    public void unDelete(List<? extends Track> allTracks, Track<Clip> track, Clip originClip, Clip oldClip) {
        if (!isReady()) {
            return;
        }
        ensureBgClipLengthEnough(originClip.getOutPoint());
        getOp(originClip).unDelete(allTracks, track, originClip, oldClip);
        refresh();
    }

    @Override
    public void unSplitClip(Clip leftClip, Clip rightClip) {
        getOp(leftClip).unSplitClip(leftClip, rightClip);
        refresh();
    }

    @Override
    public void unregisterAnimationClipMatrix(Clip clip) {
        getOp(clip).unregisterAnimationClipMatrix(clip);
    }

    @Override
    public void updateCaptionTextAndStyleAndMatrix(Caption caption, boolean moveToCenter) {
        ((CaptionEditor) getOp(caption)).updateCaptionTextAndStyleAndMatrix(caption, true);
        // The editor call always passes true; the refresh here runs only when moveToCenter is
        // true.
        if (moveToCenter) {
            refresh();
        }
    }

    /**
     * Writes every op's state into the record without refreshing.
     */
    @Override
    public void write(AbsRecord absRecord) {
        for (Map.Entry<Class<? extends Clip>, VideoOperations> entry : mOpMap.entrySet()) {
            entry.getValue().write(absRecord);
        }
    }

    /**
     * Only ever lengthens the background clip, never shortens it, and does nothing before a
     * background clip exists.
     */
    private void ensureBgClipLengthEnough(long trimOut) {
        if (mBgClip == null) return;
        if (mBgClip.getTrimOut() < trimOut) {
            mBgClip.changeTrimOutPoint(trimOut, false);
        }
    }

    /**
     * maxLen becomes the short side. For 1920x1080 and 720, the ratio is about 1.78, so the size
     * is 1280x720. For 1080x1920 and 720, the width is 720 and the height is 1920 / (1080 / 720) =
     * 1280.
     */
    private Point getExportSize(int maxLen) {
        float ratio = getVideoWidth() * 1.0F / getVideoHeight();
        Point exportSize = new Point();
        if (ratio >= 1.f) {
            int w = (int) (getVideoWidth() * 1.0F * maxLen / getVideoHeight());
            int h = maxLen;
            exportSize.set(w, h);
        } else {
            int w = maxLen;
            int h = (int) (getVideoHeight() * 1.0F / (getVideoWidth() * 1.0F / maxLen));
            exportSize.set(w, h);
        }
        return exportSize;
    }

    /**
     * Returns null for a null clip. Otherwise it keeps the last map entry whose key accepts the
     * clip's class, in HashMap iteration order.
     */
    private VideoOperations getOp(Clip clip) {
        if (clip == null) return null;
        Class<? extends Clip> cls = clip.getClass();
        VideoOperations op = null;
        for (Map.Entry<Class<? extends Clip>, VideoOperations> entry : mOpMap.entrySet()) {
            if (entry.getKey().isAssignableFrom(cls)) {
                op = entry.getValue();
            }
        }
        boolean missing = op == null;
        // Sticker, caption and effect-managed ops count the clip as missing when they hold no
        // native object for its id.
        if (op instanceof StickerTrackEditor && ((StickerTrackEditor) op).findAnimatedSticker(clip.getId()) == null) {
            missing = true;
        }
        if (op instanceof CaptionEditor && ((CaptionEditor) op).getCaptionById(clip.getId()) == null) {
            missing = true;
        }
        if (op instanceof AbsClipEffectManager) {
            ClipTrackPair holder = ((AbsClipEffectManager) op).getEntryById(clip.getId());
            if (holder == null || holder.clip == null) {
                missing = true;
            }
        }
        // not on its regular track: use the tracking op if the clip belongs to a tracking item
        if (missing) {
            VideoOperations trackingOp = getTrackingOp(clip);
            // The tracking op is used only when transitionSync flags the id; otherwise the regular
            // op, or null, is returned even when the clip is missing.
            if (transitionSync.hasFlag(clip.getId())) {
                op = trackingOp;
            }
        }
        return op;
    }

    /**
     * Requires the track's class to extend a parameterized superclass directly, such as
     * Track<Audio>; the first type argument must equal a map key exactly, and subclasses do not
     * match.
     */
    private VideoOperations getOp(Track clip) {
        return mOpMap.get(((Class) ((ParameterizedType) clip.getClass().getGenericSuperclass()).getActualTypeArguments()[0]));
    }

    /**
     * Caption is checked first, then PicInPic, then Sticker; other clip types get null.
     */
    private VideoOperations getTrackingOp(Clip clip) {
        if (clip instanceof Caption) {
            return (VideoOperations) mTrackingOpMap.get(Tracking3DCaption.class);
        } else if (clip instanceof PicInPic) {
            return (VideoOperations) mTrackingOpMap.get(Tracking3DPicInPic.class);
        } else if (clip instanceof Sticker) {
            return (VideoOperations) mTrackingOpMap.get(Tracking3DSticker.class);
        }
        return null;
    }

    /**
     * Same three types as the Clip overload, but it returns the cached TrackingOperator fields, so
     * the result is null until initOps has run.
     */
    private TrackingOperator getTrackingOp(ITrackable clip) {
        if (clip instanceof PicInPic) {
            return mTrackingPicInPicOp;
        } else if (clip instanceof Sticker) {
            return mTrackingStickerOp;
        } else if (clip instanceof Caption) {
            return mTrackingCaptionOp;
        }
        return null;
    }

    /**
     * The origin size takes the state's width and height, the current size takes its originWidth
     * and originHeight, and the timeline, background and texture objects are copied as they are.
     */
    private void initCreateTimelineResult(TimelineState timelineState) {
        mOriginVideoWidth = timelineState.width;
        mOriginVideoHeight = timelineState.height;
        mVideoWidth = timelineState.originWidth;
        mVideoHeight = timelineState.originHeight;
        mTimeline = timelineState.timeline;
        mBgTrack = timelineState.videoTrack;
        mBgClip = timelineState.videoClip;
        mBgFx = timelineState.effectController;
        mTextureTimelineFx = timelineState.videoFx;
        mTextureFx = timelineState.clipLayer;
    }

    /**
     * mTrackingOpMap must already be refilled, because the three tracking fields are read from it;
     * both attach methods refill it before calling this.
     */
    private void initOps(Map<Class<? extends Clip>, VideoOperations> map) {
        mOpMap.clear();
        mOpMap.putAll(map);
        mMasterOp = (MasterVideoTrack) mOpMap.get(Master.class);
        mPicInPicOp = (PicInPicEditorImpl) mOpMap.get(PicInPic.class);
        mAudioOp = (AudioTrackEditor) mOpMap.get(Audio.class);
        mStickerOp = (StickerTrackEditor) mOpMap.get(Sticker.class);
        mCaptionOp = (CaptionEditor) mOpMap.get(Caption.class);
        mVideoFxOp = (TimelineVideoFxManager) mOpMap.get(VideoFxClip.class);
        mTransitionClipOp = (TransitionEditorImpl) mOpMap.get(TransitionClip.class);

        mTrackingPicInPicOp = (PicInPicTracking) mTrackingOpMap.get(Tracking3DPicInPic.class);
        mTrackingStickerOp = (TrackingStickerTrack) mTrackingOpMap.get(Tracking3DSticker.class);
        mTrackingCaptionOp = (CaptionTracking) mTrackingOpMap.get(Tracking3DCaption.class);
    }

    /**
     * Does nothing before a background clip exists. In recording mode, both the clip and the
     * texture effect are pushed to the fixed constant on every refresh.
     */
    private void sycBgClip() {
        if (mBgClip == null) return;
        if (mBgClipUnlimited) {
            mBgClip.changeTrimOutPoint(576460752303423487L, false);
            mTextureTimelineFx.changeOutPoint(576460752303423487L);
        } else {
            long maxDuration = getMaxDuration();
            // Both are updated only when they differ; for example, a trim out of 10000 with
            // content of 12000 moves both the clip and the effect to 12000.
            if (mBgClip.getTrimOut() != maxDuration) {
                mBgClip.changeTrimOutPoint(maxDuration, false);
                mTextureTimelineFx.changeOutPoint(maxDuration);
            }
        }

    }

    /**
     * An invalid old clip is deleted. Otherwise it is appended if missing, and only a newly
     * appended clip is trimmed to its start and end.
     */
    private void trimReplaceItem(Master oldClip, Master newClip) {
        if (oldClip.invalid()) {
            mMasterOp.delete(oldClip);
        } else {
            boolean b = mMasterOp.appendMasterIfMissing(oldClip, newClip);
            if (b) {
                mMasterOp.changeTrimInPoint(oldClip, oldClip.getStart());
                mMasterOp.changeTrimOutPoint(oldClip, oldClip.getEnd());
            }
        }
    }

    /**
     * Clips whose op is null or not a ClipEditor are skipped; callers refresh.
     */
    private void changeVolumnsInternal(List<Clip> clips, boolean isOn) {
        for (Clip clip : clips) {
            VideoOperations op = getOp(clip);
            if (op instanceof ClipEditor) {
                ((ClipEditor) op).changeVolumn(clip, isOn);
            }
        }
    }
}

/*
 * Builds an editing timeline from a saved record. initTimeline creates the timeline, a placeholder
 * track, a background track holding a one-pixel blank image with a renderer effect built from the
 * background colour, and a custom layer effect, and stores each in the shared TimelineState.
 * createClipHandlers then maps each clip class to its handler, with several handlers sharing the
 * same track-lookup maps. attachTracks feeds the record's tracks to those handlers and stretches
 * the background clip and layer to the last clip's out point. buildTimeline runs these three steps
 * in that order, and the other static helpers query media files through the streaming context,
 * write the blank image and pick an output size.
 */
package app.video.timeline.build;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.clip.tracking.Tracking3DCaption;
import com.eltator.library.video.bean.clip.tracking.Tracking3DPicInPic;
import com.eltator.library.video.bean.clip.tracking.Tracking3DSticker;
import com.eltator.library.video.bean.clip.tracking.TrackingVideo;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.TransitionTrack;
import com.eltator.library.video.bean.track.VideoFxTrack;
import com.eltator.library.video.core.exception.BgClipMissException;
import com.eltator.library.video.core.exception.TimelineNullException;
import com.eltator.library.video.core.op.utils.FxManager;

import app.video.util.VideoUtils;
import app.util.store.AppContext;
import app.video.effect.HardwareTierDetector;
import app.video.effect.TimelineManager;
import app.video.effect.TimelineState;
import app.video.effect.model.ClipSizeInfo;
import app.video.effect.model.NvsTrackInfo;
import app.video.ops.VideoMetrics;
import app.video.ops.VideoOperations;
import app.caption.track.CaptionEditor;
import app.caption.track.CaptionOperations;
import app.video.effect.gl.SolidColorFx;
import app.video.effect.gl.VideoFxClipListener;
import app.video.effect.gl.TimelineVideoFxManager;
import app.gl.texturepool.OpenGlTextureFilter;
import app.sticker.editor.StickerTrackEditor;
import app.sticker.editor.StickerOperations;
import editor.audio.track.AudioTrackOps;
import editor.audio.track.AudioTrackEditor;
import app.video.effect.clip.AbsClipEffectManager;
import app.video.effect.clip.VideoEffectController;
import app.timeline.mastertrack.ClipSync;
import app.timeline.mastertrack.MasterVideoTrack;
import app.timeline.mastertrack.MasterOperations;
import app.video.picinpic.PicInPicEditor;
import app.video.picinpic.PicInPicEditorImpl;
import app.video.transition.TransitionEditorImpl;
import app.video.ops.tracking.CaptionTracking;
import app.video.ops.tracking.PicInPicTracking;
import app.video.ops.tracking.TrackingOperator;
import app.video.ops.tracking.TrackingStickerTrack;
import app.track.impl.TrackerHub;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class TimelineBuilder {

    /**
     * Expects the record to hold at least one master track, since get(0) takes the first. Passing
     * null tracking handlers makes createClipHandlers build a fresh set, and isTracking false
     * makes attachTracks also add stickers, captions and video effects.
     */
    public static NvsTimeline buildTimeline(String timelineName, Context context,
                                     TimelineState state,
                                     NvsStreamingContext nvsStreamingContext,
                                     AbsRecord record,
                                     ClipSync clipSync) throws TimelineNullException {
        MasterTrack masterTrack = record.readTracks(Master.class, MasterTrack.class)
                .get(0);
        ClipSizeInfo clipSizeInfo = new ClipSizeInfo(record);

        // Must run first: createClipHandlers reads state.timeline and state.clipLayer set here,
        // and attachTracks uses state.videoClip and state.videoFx.
        initTimeline(timelineName, context, state, nvsStreamingContext, clipSizeInfo, record.readBackgroundColor());
        VideoMetrics videoSource = new RecordVideoSource(record);
        Map<Class<? extends Clip>, VideoOperations> t = createClipHandlers(
                context,
                nvsStreamingContext,
                state.timeline,
                state.clipLayer,
                masterTrack,
                videoSource,
                clipSync,
                null);

        attachTracks(t, state.videoClip, state.videoFx, record,
                false);

        return state.timeline;
    }

    /**
     * Loads each kind of track from the record into its handler in t, looked up by clip class and
     * cast to the interface it is called through, so t is expected to come from
     * createClipHandlers.
     */
    public static void attachTracks(Map<Class<? extends Clip>, VideoOperations> t, NvsVideoClip videoClip,
                             NvsTimelineVideoFx videoFx, AbsRecord record, boolean isTracking) {
        List tracks = record.getAllTracks();
        MasterTrack masterTrack = record.readTracks(Master.class, MasterTrack.class)
                .get(0);
        // clipEndTime ends as the largest out point of all clips, e.g. out points 3,000,000 and
        // 5,000,000 give 5,000,000. With no clips it stays 0, and the background clip and layer
        // keep the length set in initTimeline.
        long clipEndTime = 0;
        List<? extends Clip> clips = record.getClips();
        for (Clip clip : clips) {
            clipEndTime = Math.max(clipEndTime, clip.getOutPoint());
        }
        //设置出点之外多余的内容
        if (clipEndTime > 0) {
            // The background clip was appended with trim points 0 and 1 in initTimeline, and the
            // layer effect was created at that short duration, so both are moved out to cover
            // every clip.
            videoClip.changeTrimOutPoint(clipEndTime, false);
            if (videoFx != null) {
                videoFx.changeOutPoint(clipEndTime);
            }
        }
        ((MasterOperations) t.get(Master.class)).addMasters(masterTrack.getClips());

        ((PicInPicEditor) t.get(PicInPic.class)).addPicInPicTrack(tracks, record.readTracks(PicInPic.class, PicInPicTrack.class));

        // Only the first transition track is used. Transitions are linked before they are added,
        // so the handler receives only the transition clips that some master still references.
        TransitionEditorImpl transitionTracks = (TransitionEditorImpl) t.get(TransitionClip.class);
        List<TransitionTrack> transitionTracks1 = record.readTracks(TransitionClip.class, TransitionTrack.class);
        if (transitionTracks1 != null && !transitionTracks1.isEmpty()) {
            TransitionTrack transitionTrack = transitionTracks1.get(0);
            linkTransitions(masterTrack, transitionTrack);
            for (TransitionClip transitionClip : transitionTrack.getClips()) {
                transitionTracks.addTransitionClip(transitionTrack, transitionClip);
            }
        } else {
            linkTransitions(masterTrack, null);
        }

        ((AudioTrackOps) t.get(Audio.class)).addMusicTrack(record.readTracks(Audio.class, AudioTrack.class));
        // Stickers, captions and timeline video effects are added only when not building in
        // tracking mode.
        if (!isTracking) {
            StickerOperations stickerTracks = (StickerOperations) t.get(Sticker.class);
            CaptionOperations captionTracks = (CaptionOperations) t.get(Caption.class);
            List<PasterTrack> pasterTracks = record.readTracks(PasterClip.class, PasterTrack.class);
            for (PasterTrack pasterTrack : pasterTracks) {
                for (PasterClip pasterClip : pasterTrack.getClips()) {
                    // Paster clips that are neither Sticker nor Caption are ignored.
                    if (pasterClip instanceof Sticker) {
                        stickerTracks.addSticker(tracks, pasterTrack, (Sticker) pasterClip);
                    } else if (pasterClip instanceof Caption) {
                        captionTracks.addCaption(tracks, pasterTrack, (Caption) pasterClip);
                    }
                }
            }
            VideoFxClipListener videoFxTracks = (VideoFxClipListener) t.get(VideoFxClip.class);
            List<VideoFxTrack> videoFxTracks1 = record.readTracks(VideoFxClip.class, VideoFxTrack.class);
            if (videoFxTracks1 != null && videoFxTracks != null) {
                for (VideoFxTrack videoFxTrack : videoFxTracks1) {
                    for (VideoFxClip clip : videoFxTrack.getClips()) {
                        videoFxTracks.addVideoFxClip(videoFxTrack, clip);
                    }
                }
            }
        }

        // Runs last, after every track has been added: each handler that is a
        // VideoEffectController applies its clip transitions for its own clip class, except the
        // entry keyed by TrackingVideo.
        for (HashMap.Entry<Class<? extends Clip>, VideoOperations> entry : t.entrySet()) {
            Class<? extends Clip> key = entry.getKey();
            VideoOperations value = entry.getValue();
            if (value instanceof VideoEffectController) {
                if (key == TrackingVideo.class) continue;
                ((AbsClipEffectManager) value).applyClipTransitions(key);
            }
        }
    }

    /**
     * Keeps master clip transitions and the transition track consistent. With no track, every clip
     * transition is unassigned. Otherwise each clip transition whose id is empty or matches no
     * transition clip is unassigned, and the track's clip list is replaced by the matched clips in
     * master order. For example, masters referencing A, nothing and C against clips A, B, C leave
     * the list as A, C, dropping B. Two masters naming the same id put that clip in twice.
     */
    public static void linkTransitions(MasterTrack masterTrack, TransitionTrack transitionTrack) {
        List<Master> masters = masterTrack.getClips();
        if (transitionTrack == null) {
            for (Master master : masters) {
                Transition transition = master.getTransition();
                // Transitions that are not clip transitions are left untouched in both branches.
                if (transition == null || !transition.isClipTransition()) {
                    continue;
                }
                transition.unAssign();
            }
        } else {
            List<TransitionClip> clips = transitionTrack.getClips();
            ArrayList<TransitionClip> newClips = new ArrayList<>();
            for (Master master : masters) {
                Transition transition = master.getTransition();
                if (transition == null || !transition.isClipTransition()) {
                    continue;
                }

                String transitionClipId = transition.getTransitionClipId();
                if (TextUtils.isEmpty(transitionClipId)) {
                    transition.unAssign();
                    continue;
                }

                TransitionClip targetClip = null;
                for (TransitionClip clip : clips) {
                    if (TextUtils.equals(transitionClipId, clip.getId())) {
                        targetClip = clip;
                        break;
                    }
                }

                if (targetClip != null) {
                    newClips.add(targetClip);
                } else {
                    transition.unAssign();
                }
            }
            // The replacement list is filled first so the lookup loop above reads the unmodified
            // clips; only then is the list from getClips cleared and refilled.
            clips.clear();
            clips.addAll(newClips);


        }
    }

    /**
     * Creates the timeline at the scaled size from clipInfo and fills state with the timeline, the
     * background track and clip, the colour effect and the layer effect. Throws
     * TimelineNullException if the blank image clip cannot be appended.
     */
    public static TimelineState initTimeline(String timelineName, Context context, TimelineState state,
                                            NvsStreamingContext nvsStreamingContext,
                                            ClipSizeInfo clipInfo, int backgroundColor) throws TimelineNullException {
        final int originWidth = clipInfo.originWidth;
        final int originHeight = clipInfo.originHeight;
        final int width = clipInfo.width;
        final int height = clipInfo.height;

        state.width = originWidth;
        state.height = originHeight;
        state.originWidth = width;
        state.originHeight = height;
        // The timeline is created at clipInfo's width and height, not at its origin size.
        NvsTimeline timeline = createTimeline(timelineName, nvsStreamingContext, width, height);
        state.timeline = timeline;

        //添加一个占位track
        timeline.appendVideoTrack();

        // The second video track, above the placeholder, holds the background clip; its reference
        // is kept in state.
        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        state.videoTrack = videoTrack;
        // createBlankImage only prints write errors, so no exception from it reaches this method.
        File file = getBlankImageFile();
        if (!file.exists()) {
            createBlankImage(context);
        }
        // Trim in 0 and out 1 give a minimal clip; attachTracks later moves its trim out point to
        // the last clip's out point.
        NvsVideoClip videoClip = videoTrack.appendClip(file.getPath(), 0, 1);
        state.videoClip = videoClip;
        // On a failed append, reports the path, whether the file exists, the decoded image bounds
        // and the timeline size, then throws TimelineNullException with the same text.
        if (videoClip == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(file.getPath());
            sb.append(";");
            sb.append(file.exists());
            sb.append(";");
            // With inJustDecodeBounds set, decoding fills only the image dimensions in options
            // without allocating a bitmap.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            sb.append(options.outWidth);
            sb.append(",");
            sb.append(options.outHeight);
            sb.append(";");
            sb.append(width);
            sb.append(",");
            sb.append(height);
            BgClipMissException clipMissException = new BgClipMissException(sb.toString());
            // The error is reported to the tracker as a BgClipMissException before the checked
            // exception is thrown to the caller.
            TrackerHub.trackError(clipMissException);
            throw new TimelineNullException(sb.toString());
        }
        videoClip.setImageMotionMode(0);
        videoClip.setImageMotionAnimationEnabled(false);

        // The colour effect is kept in state and attached to the background clip as a bottom
        // renderer effect.
        SolidColorFx effectController = new SolidColorFx(backgroundColor);
        state.effectController = effectController;
        VideoUtils.addRendererFx(videoClip, FxManager.FX_TYPE.BOTTOM, effectController);

        OpenGlTextureFilter clipLayer = new OpenGlTextureFilter();
        // The layer effect spans from 0 to the timeline's current duration, which at this point is
        // only the background clip's length; attachTracks extends its out point.
        NvsTimelineVideoFx videoFx = timeline.addCustomTimelineVideoFx(0, timeline.getDuration(), clipLayer);
        state.videoFx = videoFx;
        state.clipLayer = clipLayer;
        return state;
    }

    /**
     * The lookup always runs on the main looper: directly when already there, otherwise by posting
     * it to the main handler and blocking the calling thread on the latch until the posted task
     * has stored the result. The reference starts at 0.
     */
    public static long getVideoDurationOnMain(String path) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return getVideoDuration(path);
        } else {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            AtomicReference<Long> resultRef = new AtomicReference<>(0L);
            AppContext.MainHandlerHolder.instance.handler.post(() -> {
                long duration = getVideoDuration(path);
                resultRef.set(duration);
                countDownLatch.countDown();
            });
            try {
                countDownLatch.await();
            } catch (InterruptedException ignored) {
            }
            return resultRef.get();
        }
    }

    /**
     * Returns the first audio stream's duration, or 0 when the streaming context returns no file
     * info.
     */
    public static long getAudioDuration(String path) {
        NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
        NvsAVFileInfo avFileInfo = nvsStreamingContext.getAVFileInfo(path);
        if (avFileInfo == null){
            return 0;
        }
        return avFileInfo.getAudioStreamDuration(0);
    }

    /**
     * Returns the first video stream's duration, or 0 when no file info is available.
     */
    public static long getVideoDuration(String path) {
        NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
        NvsAVFileInfo avFileInfo = nvsStreamingContext.getAVFileInfo(path);
        if (avFileInfo == null){
            return 0;
        }
        return avFileInfo.getVideoStreamDuration(0);
    }

    /**
     * Frame rate of the first video stream as num divided by den, e.g. 30000/1001 gives about
     * 29.97. A denominator of 0 or less returns 0 instead of dividing, as does missing file info.
     */
    public static double getVideoFrameRate(String path){
        NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
        NvsAVFileInfo avFileInfo = nvsStreamingContext.getAVFileInfo(path);
        if (avFileInfo == null){
            return 0;
        }
        NvsRational frameRate = avFileInfo.getVideoStreamFrameRate(0);
        int den = frameRate.den;
        if (den <= 0) {
            return 0;
        }
        return 1.0 * frameRate.num/den;
    }

    /**
     * Same computation as getVideoFrameRate, but from the stream's maximum frame rate.
     */
    public static double getVideoMaxFrameRate(String path){
        NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
        NvsAVFileInfo avFileInfo = nvsStreamingContext.getAVFileInfo(path);
        if (avFileInfo == null){
            return 0;
        }
        NvsRational frameRate = avFileInfo.getVideoStreamMaxFrameRate(0);
        int den = frameRate.den;
        if (den <= 0) {
            return 0;
        }
        return 1.0 * frameRate.num/den;
    }

    /**
     * Main-looper variant of getVideoSize using the same post-and-wait pattern as
     * getVideoDurationOnMain; it returns null whenever getVideoSize does.
     */
    @Nullable
    public static int[] getVideoSizeOnMain(String path) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return getVideoSize(path);
        } else {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            AtomicReference<int[]> resultRef = new AtomicReference<>();
            AppContext.MainHandlerHolder.instance.handler.post(() -> {
                int[] size = getVideoSize(path);
                resultRef.set(size);
                countDownLatch.countDown();
            });
            try {
                countDownLatch.await();
            } catch (InterruptedException ignored) {
            }
            return resultRef.get();
        }
    }

    /**
     * Returns the streaming context's detected keyframe interval unchanged.
     */
    public static int getKeyframeInterval(String path) {
        NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
        return nvsStreamingContext.detectVideoFileKeyframeInterval(path);
    }

    /**
     * Returns the first video stream's size as {width, height} after applying rotation, or null
     * when no file info is available.
     */
    public static int[] getVideoSize(String path) {
        NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
        NvsAVFileInfo avFileInfo = nvsStreamingContext.getAVFileInfo(path);
        if (avFileInfo == null){
            return null;
        }
        NvsSize dimension = avFileInfo.getVideoStreamDimension(0);
        int rotation = avFileInfo.getVideoStreamRotation(0);
        int width = dimension.width;
        int height = dimension.height;
        // 90 or 270 degree rotation swaps width and height
        if (rotation == 1 ||
                rotation == 3) {
            width = dimension.height;
            height = dimension.width;
        }

        // For example, a 1920x1080 stream with rotation 1 returns {1080, 1920}, while rotation 0
        // returns {1920, 1080}.
        return new int[]{width, height};
    }

    /**
     * Writes a 1x1 ARGB_8888 bitmap as a PNG to the blank image path, creating parent directories
     * first. It returns at once if the file exists, and exceptions from writing are printed, not
     * thrown.
     */
    public static void createBlankImage(Context context) {
        File file = getBlankImageFile();
        if (file.exists()) return;
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by initTimeline and createBlankImage so the existence check, the write and the append
     * all use the same path.
     */
    public static File getBlankImageFile() {
        return new File(FileUtils.getFilesDir(FileUtils.FILE.EMPTY), "em1_1.png");
    }

    /**
     * Only the image size varies between timelines; pixels are square, the frame rate is 30 fps
     * and audio is 44100 Hz stereo. Creation itself is delegated to TimelineManager.
     */
    public static NvsTimeline createTimeline(String timelineName, NvsStreamingContext nvsStreamingContext,
                                              int width, int height) {
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = width;
        videoEditRes.imageHeight = height;
        videoEditRes.imagePAR = new NvsRational(1, 1);

        NvsRational videoFps = new NvsRational(30, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        return TimelineManager.INSTANCE.createTimeline(timelineName, nvsStreamingContext, videoEditRes, videoFps, audioEditRes);
    }

    /**
     * Builds one handler for each of seven clip classes. videoTrackMap is shared by the master,
     * picture-in-picture, sticker, caption and transition handlers, and pasterTrackMap by the
     * sticker and caption handlers, so they see each other's entries. The audio and video effect
     * maps each belong to one handler. A null trackingHandlers makes a new set, and a given set is
     * reused.
     */
    public static Map<Class<? extends Clip>, VideoOperations> createClipHandlers(Context context, NvsStreamingContext nvsStreamingContext, NvsTimeline timeline, OpenGlTextureFilter clipLayer, MasterTrack masterTrack,
                                                                           VideoMetrics videoSource, ClipSync clipSync,
                                                                           Map<Class<?>, TrackingOperator> trackingHandlers) {
        HashMap ret = new HashMap<>();
        HashMap<String, NvsTrackInfo<NvsVideoTrack>> videoTrackMap = new HashMap<>(16);
        HashMap<String, NvsTrackInfo<NvsAudioTrack>> audioTrackMap = new HashMap<>(16);
        HashMap pasterTrackMap = new HashMap<>(16);
        Map handlers;
        if (trackingHandlers == null) {
            handlers = createTrackingHandlers(context, nvsStreamingContext, timeline, clipLayer, videoSource, clipSync);
        } else {
            handlers = trackingHandlers;
        }
        // Only the master and picture-in-picture handlers receive the tracking handlers.
        ret.put(Master.class, new MasterVideoTrack(masterTrack, videoSource, timeline, nvsStreamingContext, clipLayer, clipSync, videoTrackMap, handlers));
        ret.put(PicInPic.class, new PicInPicEditorImpl(videoSource, timeline, nvsStreamingContext, clipLayer, clipSync, videoTrackMap, handlers));
        ret.put(Audio.class, new AudioTrackEditor(videoSource, timeline, audioTrackMap));
        ret.put(Sticker.class, new StickerTrackEditor(context, pasterTrackMap, videoTrackMap, videoSource, timeline, nvsStreamingContext.getAssetPackageManager()));
        ret.put(Caption.class, new CaptionEditor(context, pasterTrackMap, videoTrackMap, videoSource, timeline, nvsStreamingContext.getAssetPackageManager()));
        HashMap<String, VideoFxTrack> videoFxTrackMap = new HashMap<>();
        ret.put(VideoFxClip.class, new TimelineVideoFxManager(videoSource, timeline, videoFxTrackMap, nvsStreamingContext.getAssetPackageManager()));
        ret.put(TransitionClip.class, new TransitionEditorImpl(videoSource, timeline, nvsStreamingContext, clipLayer, clipSync, videoTrackMap));
        return ret;
    }


    /**
     * Maps the three 3D tracking clip classes to their handlers. These use their own track maps
     * and share none with the handlers from createClipHandlers. pasterTrackMap and
     * pasterVideoTrackMap are shared by the sticker and caption trackers, and videoTrackMap is
     * used only by the picture-in-picture tracker.
     */
    public static Map createTrackingHandlers(Context context, NvsStreamingContext nvsStreamingContext, NvsTimeline timeline, OpenGlTextureFilter clipLayer,
                                              VideoMetrics videoSource, ClipSync clipSync) {
        //处理tracking mode
        HashMap trackingHandlers = new HashMap<>();
        HashMap pasterTrackMap = new HashMap<>(16);
        HashMap pasterVideoTrackMap = new HashMap<>(16);
        HashMap<String, NvsTrackInfo<NvsVideoTrack>> videoTrackMap = new HashMap<>(16);

        PicInPicTracking trackingPicInPic = new PicInPicTracking(videoSource, timeline, nvsStreamingContext, clipLayer, clipSync, videoTrackMap);
        TrackingStickerTrack stickerTrack = new TrackingStickerTrack(context, pasterTrackMap, pasterVideoTrackMap, videoSource, timeline, nvsStreamingContext.getAssetPackageManager());

        CaptionTracking captionTracking = new CaptionTracking(context, pasterTrackMap, pasterVideoTrackMap, videoSource, timeline, nvsStreamingContext.getAssetPackageManager());
        trackingHandlers.put(Tracking3DPicInPic.class, trackingPicInPic);
        trackingHandlers.put(Tracking3DSticker.class, stickerTrack);
        trackingHandlers.put(Tracking3DCaption.class, captionTracking);
        return trackingHandlers;
    }


    /**
     * Keeps the source size, passed through alignSize, only when the hardware tier is 3 and the
     * source is both larger than 1080p and within the pixel limit. Every other case goes through
     * computeEvenSize, the only branch that receives allowUpscale.
     */
    public static int[] computeSize(int srcWidth, int srcHeight, boolean allowUpscale) {
        // The hardware tier is detected anew on every call.
        int performanceTier = new HardwareTierDetector().getPerformanceTier();
        boolean isHighPerformance = performanceTier == 3;
        boolean isAbove1080p = VideoUtils.isLargerThan1080p(srcWidth, srcHeight);
        boolean isWithinLimit = isAbove1080p && VideoUtils.isWithinPixelLimit(srcWidth, srcHeight);

        if (isHighPerformance && isAbove1080p && isWithinLimit) {
            return VideoUtils.alignSize(new int[]{srcWidth, srcHeight});
        } else {
            return VideoUtils.computeEvenSize(srcWidth, srcHeight, false, allowUpscale);
        }

    }
}

// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * The engine's entry point: it makes timelines, plays and seeks them, grabs images of them and
 * compiles them to files, reporting through the callbacks the app registers, on the main thread.
 *
 * Playback runs on the clock: positions are reported every PLAYBACK_STEP_MS until the end
 * position, then end of file and a stop. Grabbed images are blank bitmaps of the timeline's
 * size, since nothing is drawn. Compiling reports progress and writes a small text file in place of a video
 * (see NvsAVFileInfo, which reads its duration and size back).
 */
public class NvsStreamingContext {
    public static final int STREAMING_CONTEXT_FLAG_SUPPORT_8K_EDIT = 0x100;
    public static final int STREAMING_CONTEXT_VIDEO_DECODER_WITHOUT_SURFACE_TEXTURE = 0x200;

    static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    static final int STREAMING_ENGINE_STATE_SEEKING = 4;
    static final int STREAMING_ENGINE_STATE_COMPILE = 5;

    static final long PLAYBACK_STEP_MS = 40;

    private static NvsStreamingContext instance;
    private static final NvsAssetPackageManager assetPackageManager = new NvsAssetPackageManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<NvsTimeline> timelines = new ArrayList<>();
    private PlaybackCallback playbackCallback;
    private PlaybackCallback2 playbackCallback2;
    private SeekingCallback seekingCallback;
    private CompileCallback compileCallback;
    private CompileCallback2 compileCallback2;
    private ImageGrabberCallback imageGrabberCallback;
    private Hashtable<String, Object> compileConfigurations;
    private int customCompileVideoHeight;
    private float compileVideoBitrateMultiplier = 1;
    private String defaultAudioTransitionName;
    private boolean defaultCaptionFade = true;

    private int state = STREAMING_ENGINE_STATE_STOPPED;
    /** The timeline being played or compiled. */
    private NvsTimeline busyTimeline;
    private boolean paused;
    private long playStartPosition;
    private long playStartClock;
    private long playEndPosition;
    private final Runnable playbackStep = this::reportPlaybackPosition;
    private Runnable compileStep;

    public static synchronized NvsStreamingContext getInstance() {
        if (instance == null) {
            instance = new NvsStreamingContext();
        }
        return instance;
    }

    /** The stand-in has no AR module: 0. */
    public static int hasARModule() {
        return 0;
    }

    /** Human detection needs the SDK's licence and model, which the stand-in lacks: false. */
    public static boolean initHumanDetection(Context context, String modelFilePath, String licenseFilePath, int features) {
        return false;
    }

    public static boolean setupHumanDetectionData(int dataType, String dataFilePath) {
        return false;
    }

    public NvsStreamingContext createAuxiliaryStreamingContext(int flags) {
        return new NvsStreamingContext();
    }

    public void destoryAuxiliaryStreamingContext(NvsStreamingContext context) {
        if (context != null && context != instance) {
            context.stop();
            context.timelines.clear();
        }
    }

    /**
     * This stub always reports version 1.0.0, whereas the real SDK reports the version of the SDK
     * that is linked in.
     */
    public SdkVersion getSdkVersion() {
        return new SdkVersion(1, 0, 0);
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return assetPackageManager;
    }

    public NvsAVFileInfo getAVFileInfo(String path) {
        return NvsAVFileInfo.probe(path, null);
    }

    /** As getAVFileInfo, and writes why the file cannot be read into errorInfo. */
    public NvsAVFileInfo getAVFileInfoWithError(String path, int flags, StringBuilder errorInfo) {
        return NvsAVFileInfo.probe(path, errorInfo);
    }

    /** The device does not tell the keyframe interval of a file: 0. */
    public int detectVideoFileKeyframeInterval(String path) {
        return 0;
    }

    public NvsVideoFrameRetriever createVideoFrameRetriever(String videoFilePath) {
        return new File(videoFilePath).isFile() ? new NvsVideoFrameRetriever(videoFilePath) : null;
    }

    /** The stand-in keeps no decoded frames or textures, so there is nothing to clear. */
    public void clearCachedResources(boolean asynchronous) {
    }

    public void setDefaultAudioTransitionName(String name) {
        defaultAudioTransitionName = name;
    }

    public void setDefaultCaptionFade(boolean fade) {
        defaultCaptionFade = fade;
    }

    public NvsTimeline createTimeline(NvsVideoResolution videoEditRes, NvsRational videoFps, NvsAudioResolution audioEditRes) {
        if (videoEditRes == null || videoFps == null || audioEditRes == null
                || videoEditRes.imageWidth <= 0 || videoEditRes.imageHeight <= 0) {
            return null;
        }
        NvsVideoResolution videoRes = new NvsVideoResolution();
        videoRes.imageWidth = videoEditRes.imageWidth;
        videoRes.imageHeight = videoEditRes.imageHeight;
        videoRes.imagePAR = videoEditRes.imagePAR;
        NvsTimeline timeline = new NvsTimeline(this, videoRes, videoFps, audioEditRes);
        timelines.add(timeline);
        return timeline;
    }

    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == null || !timelines.contains(timeline)) {
            return false;
        }
        if (busyTimeline == timeline) {
            stop();
        }
        timelines.remove(timeline);
        return true;
    }

    public boolean connectTimelineWithLiveWindowExt(NvsTimeline timeline, NvsLiveWindowExt liveWindow) {
        if (timeline == null || liveWindow == null) {
            return false;
        }
        liveWindow.timeline = timeline;
        return true;
    }

    public int getStreamingEngineState() {
        return state;
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        return timeline == null ? 0 : timeline.position;
    }

    // Playback and seeking

    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        playbackCallback2 = callback;
    }

    public void setSeekingCallback(SeekingCallback callback) {
        seekingCallback = callback;
    }

    /** Plays from startTime to endTime (a negative endTime plays to the end). */
    public boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime, NvsRational proxyScale, boolean preload, int flags) {
        // This stub ignores proxyScale and flags during playback, while the real SDK renders at
        // the given proxy scale. Only the reported position advances, following the clock.
        if (timeline == null || state == STREAMING_ENGINE_STATE_COMPILE) {
            return false;
        }
        stop();
        long duration = timeline.getDuration();
        long end = endTime < 0 || endTime > duration ? duration : endTime;
        if (startTime < 0 || startTime >= end) {
            return false;
        }
        state = STREAMING_ENGINE_STATE_PLAYBACK;
        busyTimeline = timeline;
        paused = false;
        timeline.position = startTime;
        playStartPosition = startTime;
        playEndPosition = end;
        playStartClock = SystemClock.uptimeMillis();
        if (preload) {
            handler.post(() -> {
                if (playbackCallback != null) {
                    playbackCallback.onPlaybackPreloadingCompletion(timeline);
                }
            });
        }
        handler.post(playbackStep);
        return true;
    }

    private void reportPlaybackPosition() {
        NvsTimeline timeline = busyTimeline;
        if (state != STREAMING_ENGINE_STATE_PLAYBACK || paused || timeline == null) {
            return;
        }
        long position = playStartPosition + (SystemClock.uptimeMillis() - playStartClock) * 1000;
        boolean eof = position >= playEndPosition;
        timeline.position = eof ? playEndPosition : position;
        if (playbackCallback2 != null) {
            playbackCallback2.onPlaybackTimelinePosition(timeline, timeline.position);
        }
        if (eof) {
            state = STREAMING_ENGINE_STATE_STOPPED;
            busyTimeline = null;
            if (playbackCallback != null) {
                playbackCallback.onPlaybackEOF(timeline);
            }
            // then the stop, unless the end's listeners started playing (or compiling) again
            if (playbackCallback != null && busyTimeline == null) {
                playbackCallback.onPlaybackStopped(timeline);
            }
        } else {
            handler.postDelayed(playbackStep, PLAYBACK_STEP_MS);
        }
    }

    public boolean pausePlayback() {
        if (state != STREAMING_ENGINE_STATE_PLAYBACK || paused) {
            return false;
        }
        paused = true;
        handler.removeCallbacks(playbackStep);
        return true;
    }

    public boolean resumePlayback() {
        if (state != STREAMING_ENGINE_STATE_PLAYBACK || !paused) {
            return false;
        }
        paused = false;
        playStartPosition = busyTimeline.position;
        playStartClock = SystemClock.uptimeMillis();
        handler.post(playbackStep);
        return true;
    }

    public boolean isPlaybackPaused() {
        return state == STREAMING_ENGINE_STATE_PLAYBACK && paused;
    }

    public void stop() {
        stop(0);
    }

    /** Stops playback (reporting it stopped) or cancels a compile (reporting it canceled). */
    public void stop(int flags) {
        NvsTimeline timeline = busyTimeline;
        int stoppedState = state;
        state = STREAMING_ENGINE_STATE_STOPPED;
        busyTimeline = null;
        paused = false;
        if (stoppedState == STREAMING_ENGINE_STATE_PLAYBACK) {
            handler.removeCallbacks(playbackStep);
            handler.post(() -> {
                if (playbackCallback != null) {
                    playbackCallback.onPlaybackStopped(timeline);
                }
            });
        } else if (stoppedState == STREAMING_ENGINE_STATE_COMPILE) {
            handler.removeCallbacks(compileStep);
            compileStep = null;
            handler.post(() -> {
                if (compileCallback2 != null) {
                    compileCallback2.onCompileCompleted(timeline, true);
                }
            });
        }
    }

    /** Moves the timeline to a position and reports it to the seeking callback. */
    public boolean seekTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale, int flags) {
        if (timeline == null || timestamp < 0 || timestamp > timeline.getDuration()) {
            return false;
        }
        if (state == STREAMING_ENGINE_STATE_COMPILE) {
            return false;
        }
        stop();
        state = STREAMING_ENGINE_STATE_SEEKING;
        timeline.position = timestamp;
        handler.post(() -> {
            if (state == STREAMING_ENGINE_STATE_SEEKING) {
                state = STREAMING_ENGINE_STATE_STOPPED;
            }
            if (seekingCallback != null) {
                seekingCallback.onSeekingTimelinePosition(timeline, timestamp);
            }
        });
        return true;
    }

    // Images

    public void setImageGrabberCallback(ImageGrabberCallback callback) {
        imageGrabberCallback = callback;
    }

    public ImageGrabberCallback getImageGrabberCallback() {
        return imageGrabberCallback;
    }

    public Bitmap grabImageFromTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale) {
        return grabImageFromTimeline(timeline, timestamp, proxyScale, 0);
    }

    /** A blank image of the timeline's size times the proxy scale; null outside the timeline. */
    public Bitmap grabImageFromTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale, int flags) {
        if (timeline == null || timestamp < 0 || timestamp > timeline.getDuration()) {
            return null;
        }
        float scale = proxyScale == null || proxyScale.den == 0 ? 1 : (float) proxyScale.num / proxyScale.den;
        int width = Math.max(1, Math.round(timeline.videoRes.imageWidth * scale));
        int height = Math.max(1, Math.round(timeline.videoRes.imageHeight * scale));
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public boolean grabImageFromTimelineAsync(NvsTimeline timeline, long timestamp, NvsRational proxyScale, int flags) {
        Bitmap bitmap = grabImageFromTimeline(timeline, timestamp, proxyScale, flags);
        if (bitmap == null) {
            return false;
        }
        handler.post(() -> {
            if (imageGrabberCallback != null) {
                imageGrabberCallback.onImageGrabbedArrived(bitmap, timestamp);
            }
        });
        return true;
    }

    // Compiling

    public void setCompileCallback(CompileCallback callback) {
        compileCallback = callback;
    }

    public void setCompileCallback2(CompileCallback2 callback) {
        compileCallback2 = callback;
    }

    public void setCompileConfigurations(Hashtable<String, Object> configurations) {
        compileConfigurations = configurations;
    }

    public void setCustomCompileVideoHeight(int height) {
        customCompileVideoHeight = height;
    }

    public int getCustomCompileVideoHeight() {
        return customCompileVideoHeight;
    }

    public void setCompileVideoBitrateMultiplier(float multiplier) {
        compileVideoBitrateMultiplier = multiplier;
    }

    /**
     * Compiles startTime..endTime of the timeline to outputFilePath: progress 0 to 100 in steps,
     * then the file is written and the compile reported finished (or failed when it cannot be
     * written), then completed and not canceled.
     */
    public boolean compileTimeline(NvsTimeline timeline, long startTime, long endTime, String outputFilePath,
                                   int videoResolutionGrade, int videoBitrateGrade, int flags) {
        // This stub ignores videoResolutionGrade, videoBitrateGrade and flags, whereas the real
        // SDK uses the grades to choose the encoded video's size and bitrate. Here the height
        // comes only from customCompileVideoHeight or the timeline.
        if (timeline == null || outputFilePath == null || startTime < 0 || endTime <= startTime
                || state == STREAMING_ENGINE_STATE_COMPILE) {
            return false;
        }
        stop();
        state = STREAMING_ENGINE_STATE_COMPILE;
        busyTimeline = timeline;
        int height = customCompileVideoHeight > 0 ? customCompileVideoHeight : timeline.videoRes.imageHeight;
        int width = Math.round((float) timeline.videoRes.imageWidth * height / timeline.videoRes.imageHeight);
        NvsRational fps = compileFps(timeline);
        Runnable[] step = new Runnable[1];
        int[] progress = {0};
        step[0] = () -> {
            if (compileStep != step[0]) {
                return;
            }
            if (compileCallback != null) {
                compileCallback.onCompileProgress(timeline, progress[0]);
            }
            if (progress[0] < 100) {
                progress[0] += 25;
                handler.post(step[0]);
                return;
            }
            compileStep = null;
            state = STREAMING_ENGINE_STATE_STOPPED;
            busyTimeline = null;
            boolean written = writeCompiledFile(outputFilePath, endTime - startTime, width - width % 2, height - height % 2, fps);
            if (compileCallback != null) {
                if (written) {
                    compileCallback.onCompileFinished(timeline);
                } else {
                    compileCallback.onCompileFailed(timeline);
                }
            }
            if (written && compileCallback2 != null) {
                compileCallback2.onCompileCompleted(timeline, false);
            }
        };
        compileStep = step[0];
        handler.post(step[0]);
        return true;
    }

    private NvsRational compileFps(NvsTimeline timeline) {
        Object fps = compileConfigurations == null ? null : compileConfigurations.get("fps");
        if (fps instanceof NvsRational) {
            return (NvsRational) fps;
        }
        if (fps instanceof Number) {
            return new NvsRational(((Number) fps).intValue(), 1);
        }
        return timeline.fps;
    }

    private static boolean writeCompiledFile(String path, long duration, int width, int height, NvsRational fps) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(String.format(Locale.ROOT, "%s\nduration=%d\nwidth=%d\nheight=%d\nfpsNum=%d\nfpsDen=%d\n",
                    NvsAVFileInfo.COMPILED_FILE_MAGIC, duration, width, height, fps.num, fps.den));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static class SdkVersion {
        public final int majorVersion;
        public final int minorVersion;
        public final int revisionNumber;

        SdkVersion(int majorVersion, int minorVersion, int revisionNumber) {
            this.majorVersion = majorVersion;
            this.minorVersion = minorVersion;
            this.revisionNumber = revisionNumber;
        }
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface SeekingCallback {
        void onSeekingTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    /** Called when a compile has finished, or when stop() canceled it (isCanceled true). */
    public interface CompileCallback2 {
        void onCompileCompleted(NvsTimeline timeline, boolean isCanceled);
    }

    public interface ImageGrabberCallback {
        void onImageGrabbedArrived(Bitmap bitmap, long timestamp);
    }
}

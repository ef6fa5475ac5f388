package app.video.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Matrix;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.attachitem.IAttachSize;
import com.eltator.library.video.bean.clip.ClipMatrix;
import app.media.library.video.touch.Touchable;
import app.video.bridge.VideoInfoProvider;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.vanilla.activity.video.instruction.module.AddKeyFrameAction;
import com.eltator.vanilla.activity.video.instruction.module.DelKeyFrameAction;
import com.eltator.vanilla.activity.video.menu.layer.adjust.ApplyAllAdjustsAction;
import com.eltator.vanilla.activity.video.menu.layer.adjust.BlackPointContinuousAdjust;
import com.eltator.vanilla.activity.video.menu.layer.adjust.BrightnessContinuousAdjust;
import com.eltator.vanilla.activity.video.menu.layer.adjust.CancelAdjustsAction;
import com.eltator.vanilla.activity.video.menu.layer.adjust.ContrastContinuousAdjust;
import com.eltator.vanilla.activity.video.menu.layer.adjust.DarkAngleContinuousAdjust;
import com.eltator.vanilla.activity.video.menu.layer.adjust.HighlightContinuousAdjust;
import com.eltator.vanilla.activity.video.menu.layer.adjust.ReddeningContinuousAdjust;
import com.eltator.vanilla.activity.video.menu.layer.adjust.SaturationContinuousAdjust;
import com.eltator.vanilla.activity.video.menu.layer.adjust.ShadowContinuousAdjust;
import com.eltator.vanilla.activity.video.menu.layer.adjust.SharpnessContinuousAdjust;
import com.eltator.vanilla.activity.video.menu.layer.adjust.TemperatureContinuousAdjust;
import com.eltator.vanilla.activity.video.menu.layer.adjust.TintContinuousAdjust;
import com.eltator.vanilla.activity.video.menu.layer.anime.ApplyAnimeAction;
import com.eltator.library.video.bean.clip.Video;

import adjust.AdjustArgs;
import app.video.ops.VideoMetrics;
import app.video.timeline.build.PointTransform;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import app.util.store.PreferenceStore;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.eltator.library.base.exception.CheckNullException;
import com.eltator.library.recognize.bean.RigidData;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ExtractAudio;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.Music;
import com.eltator.library.video.bean.clip.MusicEffect;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.RecordAudio;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.core.op.utils.FxManager;
import com.eltator.library.video.statistics.channel.ClipChannel;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;
import com.eltator.vanilla.activity.album.bean.FavorMaterialResult;

import recognize.mask.RecognizeTrack;
import video.seek.result.TrackClipSet;

import java.util.Iterator;
import java.util.List;
import com.meicam.sdk.NvsAnimatedSticker;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsCaption;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsCustomVideoFx;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsMediaFileConvertor;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;

import app.log.AppLog;
import app.reco.attach.SegResource;
import app.video.edit.action.VideoEditPresenter;
import app.video.timeline.build.ConvertCallback;
import app.video.timeline.build.ConvertListener;
import app.video.timeline.build.FxAppender;

/**
 * The app helpers of {@link app.core.VideoUtils} (all inherited) with those of the editor: the
 * effects of a clip, captions and stickers on the canvas, layers and records of the editing
 * session, recognition and the fast clip screen.
 */
public class VideoUtils extends app.core.VideoUtils {

    protected VideoUtils() {
    }

    // ---- effects of a clip (tagged with their kind, see FxManager) ----

    /** The kind an effect was added as, or null for an effect the app did not tag. */
    public static FxManager.FX_TYPE typeOf(NvsFx fx) {
        Object type = fx == null ? null : fx.getAttachment(FxManager.FX_TYPE_KEY);
        return type instanceof FxManager.FX_TYPE ? (FxManager.FX_TYPE) type : null;
    }

    private static int fxCount(NvsVideoClip clip, boolean raw) {
        return raw ? clip.getRawFxCount() : clip.getFxCount();
    }

    private static NvsVideoFx fxAt(NvsVideoClip clip, boolean raw, int index) {
        return raw ? clip.getRawFxByIndex(index) : clip.getFxByIndex(index);
    }

    /**
     * Where an effect of the kind goes among the clip's (raw) effects: before the first tagged
     * effect of a later kind, so the effects stay in the order of FX_TYPE whatever order they
     * are added in.
     */
    private static int insertIndex(NvsVideoClip clip, boolean raw, FxManager.FX_TYPE type) {
        int count = fxCount(clip, raw);
        for (int i = 0; i < count; i++) {
            FxManager.FX_TYPE other = typeOf(fxAt(clip, raw, i));
            if (other != null && other.getIndex() > type.getIndex()) {
                return i;
            }
        }
        return count;
    }

    private static NvsVideoFx tag(NvsVideoFx fx, FxManager.FX_TYPE type, NvsCustomVideoFx.Renderer renderer) {
        if (fx != null) {
            fx.setAttachment(FxManager.FX_TYPE_KEY, type);
            if (renderer != null) {
                fx.setAttachment("RENDERER", renderer);
            }
        }
        return fx;
    }

    /** The effect of the kind among the clip's raw or normal effects, or null. */
    public static NvsVideoFx findFx(NvsVideoClip clip, boolean raw, FxManager.FX_TYPE type) {
        int count = fxCount(clip, raw);
        for (int i = 0; i < count; i++) {
            NvsVideoFx fx = fxAt(clip, raw, i);
            if (typeOf(fx) == type) {
                return fx;
            }
        }
        return null;
    }

    /** The clip's effect of the kind, raw or not, or null. */
    public static NvsVideoFx getFxByType(NvsVideoClip clip, FxManager.FX_TYPE type) {
        NvsVideoFx fx = findFx(clip, true, type);
        return fx != null ? fx : findFx(clip, false, type);
    }

    public static boolean hasFx(NvsVideoClip clip, FxManager.FX_TYPE type) {
        return getFxByType(clip, type) != null;
    }

    /** The renderer of the clip's custom effect of the kind, when it is of the class; else null. */
    public static <T> T getRenderer(NvsVideoClip clip, FxManager.FX_TYPE type, Class<T> rendererClass) {
        NvsVideoFx fx = getFxByType(clip, type);
        Object renderer = fx == null ? null : fx.getAttachment("RENDERER");
        return rendererClass.isInstance(renderer) ? rendererClass.cast(renderer) : null;
    }

    /** Removes every effect of the kind from the clip's raw or normal effects. */
    public static void removeFxOfType(NvsVideoClip clip, boolean raw, FxManager.FX_TYPE type) {
        for (int i = fxCount(clip, raw) - 1; i >= 0; i--) {
            if (typeOf(fxAt(clip, raw, i)) == type) {
                if (raw) {
                    clip.removeRawFx(i);
                } else {
                    clip.removeFx(i);
                }
            }
        }
    }

    /** Removes every effect of the kind from the clip. */
    public static void removeFx(NvsVideoClip clip, FxManager.FX_TYPE type) {
        removeFxOfType(clip, true, type);
        removeFxOfType(clip, false, type);
    }

    /** Adds a built-in effect of the kind, in the kind's place among the raw or normal effects. */
    public static NvsVideoFx insertVideoFx(NvsVideoClip clip, boolean raw, FxManager.FX_TYPE type, String builtinName) {
        int index = insertIndex(clip, raw, type);
        return tag(raw ? clip.insertRawBuiltinFx(builtinName, index) : clip.insertBuiltinFx(builtinName, index), type, null);
    }

    /** Adds a built-in effect of the kind; kinds before BOTTOM go to the raw effects. */
    public static NvsVideoFx createVideoFx(NvsVideoClip clip, FxManager.FX_TYPE type, String builtinName) {
        return insertVideoFx(clip, type.getIndex() < 0, type, builtinName);
    }

    /** The clip's effect of the kind, added as the built-in effect when it has none. */
    public static NvsVideoFx getOrCreateVideoFx(NvsVideoClip clip, FxManager.FX_TYPE type, String builtinName) {
        NvsVideoFx fx = getFxByType(clip, type);
        return fx != null ? fx : createVideoFx(clip, type, builtinName);
    }

    public static NvsVideoFx ensureVideoFx(NvsVideoClip clip, FxManager.FX_TYPE type, String builtinName) {
        return getOrCreateVideoFx(clip, type, builtinName);
    }

    /** Adds a custom effect drawn by the renderer, in the kind's place among the raw or normal effects. */
    public static NvsVideoFx addCustomRendererFx(NvsVideoClip clip, boolean raw, FxManager.FX_TYPE type, NvsCustomVideoFx.Renderer renderer) {
        int index = insertIndex(clip, raw, type);
        return tag(raw ? clip.insertRawCustomFx(renderer, index) : clip.insertCustomFx(renderer, index), type, renderer);
    }

    /** Adds a custom effect of the kind; kinds before BOTTOM go to the raw effects. */
    public static NvsVideoFx addRendererFx(NvsVideoClip clip, FxManager.FX_TYPE type, NvsCustomVideoFx.Renderer renderer) {
        return addCustomRendererFx(clip, type.getIndex() < 0, type, renderer);
    }

    /** The clip's effect of the kind, added with the renderer when it has none. */
    public static NvsVideoFx getOrAddRendererFx(NvsVideoClip clip, FxManager.FX_TYPE type, NvsCustomVideoFx.Renderer renderer) {
        NvsVideoFx fx = getFxByType(clip, type);
        return fx != null ? fx : addRendererFx(clip, type, renderer);
    }

    /** The effect of the kind among the raw or normal effects, else one the appender inserts in its place. */
    public static NvsVideoFx getOrCreateFx(NvsVideoClip clip, boolean raw, FxManager.FX_TYPE type, FxAppender<?> appender) {
        NvsVideoFx fx = findFx(clip, raw, type);
        return fx != null ? fx : tag(appender.insert(insertIndex(clip, raw, type)), type, null);
    }

    /** The colour the clip's keyer takes out, channels 0..1. */
    public static void setChromaKeyColor(NvsVideoClip clip, float red, float green, float blue, float alpha) {
        getOrCreateVideoFx(clip, FxManager.FX_TYPE.CHROMA_MASK, "Master Keyer").setColorVal("Key Color", new NvsColor(red, green, blue, alpha));
    }

    /** How close to the key colour a pixel must be to be taken out, 0..1. */
    public static void setChromaStrength(NvsVideoClip clip, double strength) {
        getOrCreateVideoFx(clip, FxManager.FX_TYPE.CHROMA_MASK, "Master Keyer").setFloatVal("Similarity", strength);
    }

    // ---- asset packages ----

    private static NvsAssetPackageManager managerOr(NvsAssetPackageManager manager) {
        return manager != null ? manager : NvsStreamingContext.getInstance().getAssetPackageManager();
    }

    private static boolean installed(int result) {
        return result == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR
                || result == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
    }

    /**
     * Installs the package, or upgrades it when a version is installed already; true when the
     * package is ready afterwards. A null manager means the engine's own.
     */
    public static boolean installOrUpgradeAssetPackage(String uuid, String packagePath, String licensePath, boolean synchronous, int type, NvsAssetPackageManager manager) {
        NvsAssetPackageManager mgr = managerOr(manager);
        StringBuilder id = new StringBuilder();
        int result = mgr.installAssetPackage(packagePath, licensePath, type, synchronous, id);
        if (result == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
            result = mgr.upgradeAssetPackage(packagePath, licensePath, type, synchronous, id);
        }
        return installed(result);
    }

    /** Installs the package unless the engine has it ready already; true when it is ready. */
    public static boolean installAssetPackageQuick(String uuid, String packagePath, String licensePath, boolean synchronous, int type) {
        NvsAssetPackageManager mgr = managerOr(null);
        if (uuid != null && mgr.getAssetPackageStatus(uuid, type) == NvsAssetPackageManager.ASSET_PACKAGE_STATUS_READY) {
            return true;
        }
        return installed(mgr.installAssetPackage(packagePath, licensePath, type, synchronous, new StringBuilder()));
    }

    /** Installs or upgrades a package the user made (e.g. a custom sticker). */
    public static boolean installCustomAssetPackage(String packagePath, String licensePath, boolean synchronous, int type, NvsAssetPackageManager manager, String uuid) {
        return installOrUpgradeAssetPackage(uuid, packagePath, licensePath, synchronous, type, manager);
    }

    /** Installs the package and writes its id into packageId; true when it is ready. */
    public static boolean installAssetPackage2(String packagePath, String licensePath, boolean synchronous, int type, NvsAssetPackageManager manager, StringBuilder packageId) {
        return installed(managerOr(manager).installAssetPackage(packagePath, licensePath, type, synchronous, packageId));
    }

    // ---- layers of the editing history (see OpManager) ----

    /**
     * Opens a layer of the history under the name: the edits made while it is open can be kept
     * (applyLayer) or dropped (removeLayer) together.
     */
    public static void addLayer(VideoEditPresenter presenter, String name, boolean through) {
        presenter.opManager.addLayer(name, through);
    }

    public static void addLayer(VideoEditPresenter presenter, String name) {
        addLayer(presenter, name, true);
    }

    public static void beginRecord(VideoEditPresenter presenter, String name) {
        addLayer(presenter, name);
    }

    public static void beginOperation(VideoEditPresenter presenter, String name) {
        addLayer(presenter, name);
    }

    public static void setFunctionTag(VideoEditPresenter presenter, String name) {
        addLayer(presenter, name);
    }

    /** Closes the named layer keeping its edits (they join the layer below). */
    public static void applyLayer(VideoEditPresenter presenter, String name) {
        presenter.opManager.applyLayer(name);
    }

    public static void commitRecord(VideoEditPresenter presenter, String name) {
        applyLayer(presenter, name);
    }

    public static void commitOperation(VideoEditPresenter presenter, String name) {
        applyLayer(presenter, name);
    }

    public static void over(VideoEditPresenter presenter, String name) {
        applyLayer(presenter, name);
    }

    /** Closes the named layer dropping its edits from the history. */
    public static void removeLayer(VideoEditPresenter presenter, String name) {
        presenter.opManager.removeLayer(name);
    }

    public static void cancelLayer(VideoEditPresenter presenter, String name) {
        removeLayer(presenter, name);
    }

    public static void cancelOperation(VideoEditPresenter presenter, String name) {
        removeLayer(presenter, name);
    }

    public static void closeLayer(VideoEditPresenter presenter, String name) {
        removeLayer(presenter, name);
    }

    // ---- the playhead ----

    /** The playhead's time on the timeline, in microseconds. */
    public static long getCurrentPosition2(VideoEditPresenter presenter) {
        return presenter.effectEditor.getCurrentPosition();
    }

    /** The position a player (a layer's own live window) stands at, in microseconds. */
    public static long getPosition(com.eltator.library.video.core.BaseNvsLiveWindow player) {
        return player.getCurrentPosition();
    }

    public static long currentTimestamp(VideoEditPresenter presenter) {
        return getCurrentPosition2(presenter);
    }

    // ---- mask materials (mask panel) ----

    /** Whether the material holds a cached seg range (a mask the panel can show and poll). */
    public static boolean hasCacheRange(com.eltator.library.recognize.bean.MaskMaterial material) {
        return material.getCacheRange() != null;
    }

    /** Whether the material shows no mask: the unmasked ORIGIN clip. */
    public static boolean isMaskEmpty(com.eltator.library.recognize.bean.MaskMaterial material) {
        return material.getFeatureId() == FeatureEnum.ORIGIN;
    }

    /** The panel's icon and title follow the material's selection state. */
    public static void syncMaterialSelect(com.eltator.library.recognize.bean.MaskMaterial material) {
        refreshMaterialViewRes(material);
    }

    public static void refreshMaterialViewRes(com.eltator.library.recognize.bean.MaskMaterial material) {
        material.setViewRes(app.core.common.provider.MaskResProvider.provider.getInstance()
                .getViewRes(material.getFeatureId(), material.isSelect()));
    }

    /** Whether the playhead stands outside the edited clip (or no clip is edited). */
    public static boolean isProgressOutOfRange(VideoEditPresenter presenter) {
        Clip clip = presenter.getCurrentClip();
        if (clip == null) {
            return true;
        }
        long position = currentTimestamp(presenter);
        return position < clip.getInPoint() || position >= clip.getOutPoint();
    }

    // ---- statistics channels ----

    /** The channel a clip reports under: main track, picture in picture, audio, text, sticker, effect. */
    public static ClipChannel getClipChannel(Clip clip) {
        if (clip instanceof Master) {
            return ClipChannel.Main;
        } else if (clip instanceof PicInPic) {
            return ClipChannel.PIP;
        } else if (clip instanceof Audio) {
            return ClipChannel.Audio;
        } else if (clip instanceof RecognizeCaption) {
            return ClipChannel.Subtitle;
        } else if (clip instanceof Caption) {
            return ClipChannel.Text;
        } else if (clip instanceof Sticker) {
            return ClipChannel.Lable;
        } else if (clip instanceof VideoFxClip) {
            return ClipChannel.Flash;
        }
        return ClipChannel.UnKnow;
    }

    /** As getClipChannel, with the kind of audio told apart (music, sound effect, recording, extracted). */
    public static ClipChannel getClipChannelAudio(Clip clip) {
        if (clip instanceof MusicEffect) {
            return ClipChannel.MusicEffect;
        } else if (clip instanceof Music) {
            return ClipChannel.Music;
        } else if (clip instanceof RecordAudio) {
            return ClipChannel.Record;
        } else if (clip instanceof ExtractAudio) {
            return ClipChannel.ExtractAudio;
        }
        return getClipChannel(clip);
    }

    // ---- media conversion ----

    /**
     * Converts the part from..to (microseconds of the source) of a media file into outputPath
     * (its format by the extension, e.g. an audio track as .m4a or .pcm); the listener hears the
     * task. Returns the task id.
     */
    public static long convertMedia(String inputPath, long from, long to, String outputPath, ConvertListener listener) {
        NvsMediaFileConvertor convertor = new NvsMediaFileConvertor();
        convertor.setMeidaFileConvertorCallback(new ConvertCallback(listener, convertor), true);
        return convertor.convertMeidaFile(inputPath, outputPath, false, from, to, null);
    }

    /** Converts the part of its source that the clip plays (its start to its end) into outputPath. */
    public static long convertClipMedia(Clip clip, String outputPath, ConvertListener listener) {
        return convertMedia(clip.getAttachItem().getDraftMustPath(), clip.getStart(), clip.getEnd(), outputPath, listener);
    }

    // ---- the favorite package chosen in a material screen ----

    private static final String EXTRA_FAVOR_PACKAGE_ID = "favorPackageId";

    /** Remembers, for the activity, the package the last favorite went into. */
    public static void saveFavorPackage(Activity activity, FavorMaterialResult result) {
        activity.getIntent().putExtra(EXTRA_FAVOR_PACKAGE_ID, result.getPackageId());
    }

    /** The package the activity's last favorite went into, or null. */
    public static String getFavorPackageId(Activity activity) {
        return activity.getIntent().getStringExtra(EXTRA_FAVOR_PACKAGE_ID);
    }

    public static String getCurrentPackageId(Activity activity) {
        return getFavorPackageId(activity);
    }

    // ---- misc ----

    /** Logs the subtitles a fast-clip recognition returned for the audio at audioUrl. */
    public static void logResult(Object listener, String audioUrl, List<?> subtitles) {
        AppLog.debug("RalmeVel", "subtitles ready: " + audioUrl + ", count " + subtitles.size());
    }

    public static void logMessage(Object listener, String message) {
        AppLog.error("RalmeVel", message);
    }

    /** Export bitrate for a size: 4 bits a pixel of a frame, at least 1 Mbit/s. */
    public static long calcBitrate(String path, int width, int height) {
        return Math.max(1000000L, (long) width * height * 4L);
    }

    /**
     * Fills the canvas with the checkerboard that stands for transparency: squares of a
     * twentieth of the width (at least 4 px), light and mid gray.
     */
    public static void drawMosaicBackground(Object owner, Canvas canvas, float width) {
        float cell = Math.max(4f, width / 20f);
        Paint paint = new Paint();
        int columns = (int) Math.ceil(canvas.getWidth() / cell);
        int rows = (int) Math.ceil(canvas.getHeight() / cell);
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                paint.setColor((row + column) % 2 == 0 ? 0xFFE0E0E0 : 0xFFB0B0B0);
                canvas.drawRect(column * cell, row * cell, (column + 1) * cell, (row + 1) * cell, paint);
            }
        }
    }

    /** The presenters an edit applies to: this presenter's list of impls. */
    public static Iterator<VideoEditPresenter> iterateImpls(VideoEditPresenter presenter, String presenterName, String itemsName) {
        return presenter.asList().iterator();
    }

    // ---- sizes of stickers and captions on the canvas ----

    /**
     * Width and height of a box given by its corners (top-left, bottom-left, bottom-right,
     * top-right), in canvas units.
     */
    private static float[] boxSize(List<PointF> vertices) {
        if (vertices == null || vertices.size() < 4) {
            return new float[]{0f, 0f};
        }
        PointF topLeft = vertices.get(0);
        return new float[]{
                distance(topLeft.x, topLeft.y, vertices.get(3).x, vertices.get(3).y),
                distance(topLeft.x, topLeft.y, vertices.get(1).x, vertices.get(1).y)};
    }

    /** The sticker's size on the canvas as it is drawn now (scale applied). */
    public static float[] getStickerBoundSize(NvsAnimatedSticker sticker) {
        return boxSize(sticker.getBoundingRectangleVertices());
    }

    /** The sticker's own size: its drawn size without its scale. */
    public static float[] getStickerSize(NvsAnimatedSticker sticker) {
        float[] size = getStickerBoundSize(sticker);
        float scale = sticker.getScale() == 0f ? 1f : sticker.getScale();
        return new float[]{size[0] / scale, size[1] / scale};
    }

    /** The caption's size on the canvas as it is drawn now (scale applied). */
    public static float[] getCaptionBoundSize(NvsCaption caption) {
        return boxSize(caption.getBoundingRectangleVertices());
    }

    /** The caption's own size: its drawn size without its scale. */
    public static float[] getCaptionSize(NvsCaption caption) {
        float[] size = getCaptionBoundSize(caption);
        float scaleX = caption.getScaleX() == 0f ? 1f : caption.getScaleX();
        float scaleY = caption.getScaleY() == 0f ? 1f : caption.getScaleY();
        return new float[]{size[0] / scaleX, size[1] / scaleY};
    }

    // ---- recognition sources ----

    /** What the recognizer reads for a track: its id, its file and whether it is a video (type 0) or an image (1). */
    public static SegResource toSegResource(RecognizeTrack track) {
        return new SegResource(track.getId(), track.getRecognizePath(), track.isVideo() ? 0 : 1);
    }

    /**
     * The callback labels a found frame carries: a fresh, mutable copy of the labels the find was
     * given (none gives an empty set), so the poster can add its own label to one frame only.
     */
    public static Set<String> buildLabelSet(Object finder, Object findType, Set<String> labels) {
        return labels == null ? new LinkedHashSet<>() : new LinkedHashSet<>(labels);
    }

    public static SegResource buildRecognizeMediaInfo(RecognizeTrack track) {
        return toSegResource(track);
    }

    /**
     * The recognition source of a video clip, before it becomes a mask clip (the mask layer's initRes):
     * its id, its media file and whether that is a video (type 0) or an image (1), as toSegResource gives.
     */
    public static SegResource videoSegResource(Clip clip) {
        Video video = (Video) clip;
        return new SegResource(video.getId(), video.getAttachItem().getPath(), video.getAttachItem().isVideo() ? 0 : 1);
    }

    public static SegResource trackSegResource(Clip clip) {
        return toSegResource((RecognizeTrack) clip);
    }

    public static SegResource buildMediaInfo(Clip clip) {
        return toSegResource((RecognizeTrack) clip);
    }

    /** True when the timeline time lies outside the track's in..out points. */
    public static boolean isOutOfRange(Object finder, long time, RecognizeTrack track) {
        return time < track.getInPoint() || time > track.getOutPoint();
    }

    /** The camera pose used when tracking is told to assume none: no translation, no rotation. */
    public static RigidData defaultRigidData() {
        return new RigidData(new float[3], new float[3], 0);
    }

    /**
     * Moves a main-track clip onto a picture-in-picture track (null track, type and times let the
     * timeline choose); a UHD source of the clip goes along with it.
     */
    public static TrackClipSet switchMasterToPicInPic(VideoEditPresenter presenter, Master master, Track<PicInPic> track, MOVE_TYPE moveType,
                                                      long start, long end, Master target, boolean autoAdjust)
            throws TrackNumLimitException, CheckNullException {
        IAttachItem attachItem = master.getAttachItem();
        VideoAttachItem item = attachItem instanceof VideoAttachItem ? (VideoAttachItem) attachItem : null;
        return presenter.switchToPicInPic(master, track, moveType, start, end, target, autoAdjust, item);
    }

    // ---- clip placement on the canvas ----

    /**
     * The base matrix of a clip: the item (its own width and height) fitted into a canvas of
     * originWidth x originHeight and centred there, times scale, then that canvas fitted into the
     * canvas of width x height. Coordinates start at the top-left corner of the item and of the
     * canvas. For example, a 1920x1080 item on a 1080x1920 canvas (same origin size) is scaled by
     * 0.5625 and moved down by 656.25.
     */
    public static ClipMatrix buildMatrixFromSize(IAttachSize item, int width, int height,
                                                 int originWidth, int originHeight, float scale) {
        Matrix matrix = new Matrix();
        float itemWidth = item.getWidth();
        float itemHeight = item.getHeight();
        if (itemWidth > 0 && itemHeight > 0 && originWidth > 0 && originHeight > 0) {
            float fit = Math.min(originWidth / itemWidth, originHeight / itemHeight) * scale;
            matrix.postScale(fit, fit);
            matrix.postTranslate((originWidth - itemWidth * fit) / 2f, (originHeight - itemHeight * fit) / 2f);
            float canvasScale = Math.min(width / (float) originWidth, height / (float) originHeight);
            matrix.postScale(canvasScale, canvasScale);
            matrix.postTranslate((width - originWidth * canvasScale) / 2f, (height - originHeight * canvasScale) / 2f);
        }
        return new ClipMatrix(matrix);
    }

    public static ClipMatrix computeBaseMatrix(IAttachSize item, int width, int height,
                                               int originWidth, int originHeight, float scale) {
        return buildMatrixFromSize(item, width, height, originWidth, originHeight, scale);
    }

    /** The base matrix of an item on the canvas the provider describes (buildMatrixFromSize). */
    public static ClipMatrix buildClipMatrix(IAttachSize item, VideoInfoProvider canvas, float scale) {
        return buildMatrixFromSize(item, canvas.getVideoWidth(), canvas.getVideoHeight(),
                canvas.getOriginVideoWidth(), canvas.getOriginVideoHeight(), scale);
    }

    /**
     * The clip's matrix moved from a canvas of oldWidth x oldHeight onto one of newWidth x
     * newHeight (see applyTransformMatrix), without setting it; null when the size did not change
     * or the clip has no matrix.
     */
    public static ClipMatrix computeTrackingMatrices(Clip clip, int newWidth, int newHeight, int oldWidth, int oldHeight,
                                                     int originWidth, int originHeight, float scale) {
        if (!(clip instanceof Touchable) || oldWidth <= 0 || oldHeight <= 0
                || (newWidth == oldWidth && newHeight == oldHeight)) {
            return null;
        }
        float canvasScale = Math.min(newWidth / (float) oldWidth, newHeight / (float) oldHeight);
        ClipMatrix matrix = new ClipMatrix(((Touchable) clip).getMatrix());
        matrix.postScale(canvasScale, canvasScale);
        matrix.postTranslate((newWidth - oldWidth * canvasScale) / 2f, (newHeight - oldHeight * canvasScale) / 2f);
        return matrix;
    }

    /**
     * Moves a clip from a canvas of oldWidth x oldHeight onto one of newWidth x newHeight: the old
     * canvas is fitted into the new one and centred (the second step of buildMatrixFromSize), and
     * the clip's matrix follows it. A video's base matrix is built anew for the new canvas from the
     * original size and scale. False when the size did not change or the clip has no matrix.
     */
    public static boolean applyTransformMatrix(Clip clip, int newWidth, int newHeight, int oldWidth, int oldHeight,
                                               int originWidth, int originHeight, float scale) {
        ClipMatrix matrix = computeTrackingMatrices(clip, newWidth, newHeight, oldWidth, oldHeight, originWidth, originHeight, scale);
        if (matrix == null) {
            return false;
        }
        Touchable touchable = (Touchable) clip;
        touchable.setMatrix(matrix);
        if (clip instanceof Video && touchable.getBaseMatrix() != null) {
            touchable.setBaseMatrix(buildMatrixFromSize(((Video) clip).getAttachItem(), newWidth, newHeight,
                    originWidth, originHeight, scale));
        }
        return true;
    }

    /**
     * Freezes the frame under the playhead in the video (the freeze menu): a FrameGrabPop grabs it
     * from the video's file at the matching time, and a LockFrameListener saves it and inserts the
     * frame lock. Track touches stay off until the frame arrives (the listener turns them on again).
     */
    public static void lockFrameForClip(VideoEditPresenter presenter, Video video) {
        long timeStamp = presenter.getPlaybackPosition();
        long timeStampInVideo = video.convertInternalTimeStamp(timeStamp);
        ((app.video.keyframe.adjust.TimelineController) presenter.handle).touchEnabled = false;
        com.eltator.vanilla.activity.video.instruction.module.LockFrameListener listener =
                new com.eltator.vanilla.activity.video.instruction.module.LockFrameListener(presenter, new kotlin.jvm.internal.Ref.BooleanRef());
        app.video.mask.blend.FrameGrabPop pop = new app.video.mask.blend.FrameGrabPop(presenter.activity);
        pop.resultListener = listener;
        pop.show();
        pop.grabFrame(video, timeStampInVideo,
                bitmap -> pop.dispatchResult(video, bitmap, timeStamp, timeStampInVideo, timeStampInVideo, listener));
    }

    // ---- key frames ----

    /** Adds a key frame of the clip at the playhead (the timeline finds it), as one undo step. */
    public static void addKeyFrame(VideoEditPresenter presenter, Clip clip) {
        presenter.syncController.runSynced(new AddKeyFrameAction(presenter, clip));
    }

    /** Removes the clip's key frame at the playhead, as one undo step. */
    public static void removeKeyFrame(VideoEditPresenter presenter, Clip clip) {
        presenter.syncController.runSynced(new DelKeyFrameAction(presenter, clip));
    }

    // ---- the timeline under a sliding pop layer ----

    /**
     * One step of a pop layer sliding over the timeline: the seek view's presenter, drawer and
     * toucher hear the layer's current height.
     */
    public static void refreshSeekView(VideoEditPresenter presenter, boolean isShow, int deltaY) {
        VideoSeekView seekView = presenter.getSeekView();
        seekView.getPresenter().onLayerStateChanged(isShow, deltaY);
        seekView.getDrawer().onLayerStateChanged(isShow, deltaY);
        seekView.getToucher().onLayerStateChanged(isShow, deltaY);
    }

    // ---- memory for recognition models ----

    /** The id a feature's model is downloaded and its memory size kept under. */
    private static String modelFeatureId(FeatureEnum feature) {
        return feature == FeatureEnum.TRACKING3D ? "TRACK" : feature.name();
    }

    /**
     * Whether the free memory holds the models of the features, each counted once. The memory a
     * model needs (MB) is what the model server gave on download, kept under its feature id; a
     * model never downloaded counts 0. needed[0] gets the total. The system's low-memory threshold
     * stays free. The flag tells opening a project (true) from adding a feature; both count the
     * same models.
     */
    public static boolean checkMemoryEnough(boolean wholeProject, int[] needed, List<FeatureEnum> features) {
        Set<FeatureEnum> distinct = new LinkedHashSet<>(features);
        long total = 0;
        PreferenceStore store = PreferenceStore.getInstance(appContext);
        for (FeatureEnum feature : distinct) {
            total += Math.max(0L, store.getLong(modelFeatureId(feature), 0L));
        }
        if (needed != null && needed.length > 0) {
            needed[0] = (int) total;
        }
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.availMem - info.threshold >= total * 1024L * 1024L;
    }

    public static boolean checkMemoryEnough(boolean wholeProject, int[] needed, FeatureEnum... features) {
        return checkMemoryEnough(wholeProject, needed, Arrays.asList(features));
    }

    public static boolean checkMemoryEnoughVarargs(boolean wholeProject, int[] needed, FeatureEnum... features) {
        return checkMemoryEnough(wholeProject, needed, Arrays.asList(features));
    }

    public static boolean checkModelMemory(boolean wholeProject, int[] needed, FeatureEnum... features) {
        return checkMemoryEnough(wholeProject, needed, Arrays.asList(features));
    }

    /**
     * The second chance when the free memory looked short: true when needed[0] MB can really be
     * allocated (the system may free caches for it), tried in 1 MB blocks that are dropped at once.
     */
    public static boolean checkModelMemoryByAlloc(Object owner, int[] needed) {
        int megabytes = needed == null || needed.length == 0 ? 0 : needed[0];
        List<byte[]> blocks = new java.util.ArrayList<>();
        try {
            for (int i = 0; i < megabytes; i++) {
                blocks.add(new byte[1024 * 1024]);
            }
            return true;
        } catch (OutOfMemoryError e) {
            return false;
        } finally {
            blocks.clear();
        }
    }

    // ---- adjusts of a video (the adjust layer) ----

    /** Name of the history layer the adjust layer's edits are kept in while it is open. */
    private static final String ADJUST_LAYER = "ADJUST";

    /**
     * Opens the adjust layer's history layer on every impl. It starts from the clips' current
     * state (a non-through layer gets its own baseline record).
     */
    public static void resetAdjustLayers(VideoEditPresenter presenter) {
        for (VideoEditPresenter impl : presenter.asList()) {
            addLayer(impl, ADJUST_LAYER, false);
        }
    }

    /** Keeps the adjusts made while the layer was open (they join the history below). */
    public static void applyAdjustLayers(VideoEditPresenter presenter) {
        for (VideoEditPresenter impl : presenter.asList()) {
            applyLayer(impl, ADJUST_LAYER);
        }
    }

    /**
     * Drops the adjusts made while the layer was open: the layer is removed, the current state is
     * recorded and that record is undone silently, which restores the state of the record before.
     */
    public static void cancelAllAdjusts(VideoEditPresenter presenter) {
        for (VideoEditPresenter impl : presenter.asList()) {
            removeLayer(impl, ADJUST_LAYER);
            impl.syncController.runSynced(new CancelAdjustsAction(impl));
            impl.opManager.prev(true);
        }
    }

    /** Closes the adjust layer's history layer when the layer goes; nothing if already closed. */
    public static void clearAdjustLayer(VideoEditPresenter presenter) {
        for (VideoEditPresenter impl : presenter.asList()) {
            removeLayer(impl, ADJUST_LAYER);
        }
    }

    /** Gives the video's adjusts to every video of the project (not recorded on its own). */
    public static void applyAllAdjusts(VideoEditPresenter presenter, Video video) {
        for (VideoEditPresenter impl : presenter.asList()) {
            impl.syncController.runSynced(new ApplyAllAdjustsAction(impl, video));
        }
    }

    /*
     * One adjust value of the video, on every impl. Signed values are -1..1, one-sided ones 0..1.
     * dragFinish is true for the last value of a drag (or a single change): only that one is
     * recorded in the history; the others only refresh the preview.
     */

    public static void applyBrightness(VideoEditPresenter presenter, Video video, float value, boolean dragFinish) {
        for (VideoEditPresenter impl : presenter.asList()) {
            impl.syncController.runSynced(new BrightnessContinuousAdjust(impl, video, value, dragFinish));
        }
    }

    public static void applyContrast(VideoEditPresenter presenter, Video video, float value, boolean dragFinish) {
        for (VideoEditPresenter impl : presenter.asList()) {
            impl.syncController.runSynced(new ContrastContinuousAdjust(impl, video, value, dragFinish));
        }
    }

    public static void applyDarkAngle(VideoEditPresenter presenter, Video video, float value, boolean dragFinish) {
        for (VideoEditPresenter impl : presenter.asList()) {
            impl.syncController.runSynced(new DarkAngleContinuousAdjust(impl, video, value, dragFinish));
        }
    }

    public static void applySaturation(VideoEditPresenter presenter, Video video, float value, boolean dragFinish) {
        for (VideoEditPresenter impl : presenter.asList()) {
            impl.syncController.runSynced(new SaturationContinuousAdjust(impl, video, value, dragFinish));
        }
    }

    public static void applySharpness(VideoEditPresenter presenter, Video video, float value, boolean dragFinish) {
        for (VideoEditPresenter impl : presenter.asList()) {
            impl.syncController.runSynced(new SharpnessContinuousAdjust(impl, video, value, dragFinish));
        }
    }

    public static void applyTemperature(VideoEditPresenter presenter, Video video, float value, boolean dragFinish) {
        for (VideoEditPresenter impl : presenter.asList()) {
            impl.syncController.runSynced(new TemperatureContinuousAdjust(impl, video, value, dragFinish));
        }
    }

    public static void applyHighlight(VideoEditPresenter presenter, Video video, float value, boolean dragFinish) {
        for (VideoEditPresenter impl : presenter.asList()) {
            impl.syncController.runSynced(new HighlightContinuousAdjust(impl, video, value, dragFinish));
        }
    }

    public static void applyShadow(VideoEditPresenter presenter, Video video, float value, boolean dragFinish) {
        for (VideoEditPresenter impl : presenter.asList()) {
            impl.syncController.runSynced(new ShadowContinuousAdjust(impl, video, value, dragFinish));
        }
    }

    public static void applyTint(VideoEditPresenter presenter, Video video, float value, boolean dragFinish) {
        for (VideoEditPresenter impl : presenter.asList()) {
            impl.syncController.runSynced(new TintContinuousAdjust(impl, video, value, dragFinish));
        }
    }

    public static void applyBlackPoint(VideoEditPresenter presenter, Video video, float value, boolean dragFinish) {
        for (VideoEditPresenter impl : presenter.asList()) {
            impl.syncController.runSynced(new BlackPointContinuousAdjust(impl, video, value, dragFinish));
        }
    }

    public static void applyReddening(VideoEditPresenter presenter, Video video, float value, boolean dragFinish) {
        for (VideoEditPresenter impl : presenter.asList()) {
            impl.syncController.runSynced(new ReddeningContinuousAdjust(impl, video, value, dragFinish));
        }
    }

    /** Maps a signed adjust value -1..1 to 0..1. */
    private static float normalizeAdjust(float value) {
        return (value + 1f) / 2f;
    }

    /**
     * The current clip's adjusts at the playhead as reported to statistics: each value v is sent as
     * (v + 1) / 2 * 100 - 50, so a stored 0.5 gives 25. Null when the current clip is not a Video.
     */
    public static AdjustArgs buildAdjustParams(VideoEditPresenter presenter) {
        Clip clip = presenter.getCurrentClip();
        if (!(clip instanceof Video)) {
            return null;
        }
        Video video = (Video) clip;
        long position = presenter.getPlaybackPosition();
        return new AdjustArgs(
                normalizeAdjust(video.getAdjustBrightness(position)) * 100 - 50,
                normalizeAdjust(video.getAdjustContrast(position)) * 100 - 50,
                normalizeAdjust(video.getAdjustDarkAngle(position)) * 100 - 50,
                normalizeAdjust(video.getAdjustSaturation(position)) * 100 - 50,
                normalizeAdjust(video.getAdjustSharpness(position)) * 100 - 50,
                normalizeAdjust(video.getAdjustTemperature(position)) * 100 - 50,
                normalizeAdjust(video.getAdjustHighlight(position)) * 100 - 50,
                normalizeAdjust(video.getAdjustShadow(position)) * 100 - 50,
                normalizeAdjust(video.getAdjustTint(position)) * 100 - 50,
                normalizeAdjust(video.getAdjustBlackPoint(position)) * 100 - 50,
                normalizeAdjust(video.getAdjustReddening(position)) * 100 - 50);
    }

    // ---- animations of a clip ----

    /**
     * Applies an in/out/combined animation (animeType, see Anime.toTypeInt) of the given length to
     * the video on every impl. isFixedDuration keeps that length; dragFinish records the change.
     */
    public static void applyAnime(VideoEditPresenter presenter, Video video, String animeId, String animeUuid,
                                  String animePath, String animeLicPath, String animeSelfPath, int animeType,
                                  long duration, boolean isFixedDuration, boolean dragFinish) {
        for (VideoEditPresenter impl : presenter.asList()) {
            impl.syncController.runSynced(new ApplyAnimeAction(impl, video, animeId, animeUuid, animePath, animeLicPath,
                    animeSelfPath, animeType, duration, isFixedDuration, dragFinish));
        }
    }

    // ---- placement of captions and stickers (model matrix <-> engine transform) ----

    /*
     * The model keeps an item of itemWidth x itemHeight on the canvas by a matrix (canvas pixels,
     * origin at the top-left, y down, clockwise angles). The engine places it by its centre's
     * offset from the canvas centre (y up), a rotation in degrees (counter-clockwise) and a scale.
     */

    /**
     * The engine transform of an item placed by the matrix: anchor = the item's centre in engine
     * coordinates. For example, an item centred on a 1080x1920 canvas gives anchor (0, 0).
     */
    public static PointTransform computeTransform(int videoWidth, int videoHeight, float itemWidth, float itemHeight,
                                                  Matrix matrix) {
        float[] centre = {itemWidth / 2f, itemHeight / 2f};
        matrix.mapPoints(centre);
        float[] values = new float[9];
        matrix.getValues(values);
        float scale = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        float rotation = (float) -Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
        PointF anchor = new PointF(centre[0] - videoWidth / 2f, videoHeight / 2f - centre[1]);
        return new PointTransform(anchor, rotation, scale);
    }

    /** The model matrix of an item the engine placed by translation, rotation and scale. */
    public static ClipMatrix buildCaptionMatrix(int videoWidth, int videoHeight, float itemWidth, float itemHeight,
                                                PointF translation, float rotationZ, float scale) {
        Matrix matrix = new Matrix();
        matrix.setTranslate(-itemWidth / 2f, -itemHeight / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(-rotationZ);
        matrix.postTranslate(videoWidth / 2f + translation.x, videoHeight / 2f - translation.y);
        return new ClipMatrix(matrix);
    }

    /**
     * Places an engine caption as the model shows it: the scale and rotation of the matrix (the
     * caption's own when matrix is null), and its text box centred on the matrix's anchor.
     */
    public static void applyCaptionTransform(Caption caption, VideoMetrics videoInfo, NvsCaption nvsCaption,
                                             ClipMatrix matrix, int videoWidth, int videoHeight, long duration) {
        ClipMatrix placed = matrix != null ? matrix : caption.getMatrix();
        if (placed == null) {
            return;
        }
        PointTransform transform = computeTransform(videoWidth, videoHeight, caption.getWidth(), caption.getHeight(), placed);
        nvsCaption.setScaleX(transform.scale);
        nvsCaption.setScaleY(transform.scale);
        nvsCaption.setRotationZ(transform.rotation);
        List<PointF> vertices = nvsCaption.getBoundingRectangleVertices();
        if (vertices == null || vertices.size() < 4) {
            return;
        }
        // Vertices 0 and 2 are opposite corners of the text box.
        PointF translation = nvsCaption.getCaptionTranslation();
        nvsCaption.setCaptionTranslation(new PointF(
                translation.x + transform.anchor.x - (vertices.get(0).x + vertices.get(2).x) / 2,
                translation.y + transform.anchor.y - (vertices.get(0).y + vertices.get(2).y) / 2));
    }

    /**
     * Takes the caption's size from the engine's text box (unscaled: vertices top left, bottom
     * left, bottom right, top right) after its text or style changed. The matrix is moved so that
     * the caption keeps its centre on the canvas.
     */
    public static void updateCaptionSize(Caption caption, NvsCaption nvsCaption, int videoWidth, int videoHeight) {
        List<PointF> vertices = nvsCaption.getBoundingRectangleVertices();
        if (vertices == null || vertices.size() < 4 || nvsCaption.getScaleX() == 0 || nvsCaption.getScaleY() == 0) {
            return;
        }
        PointF topLeft = vertices.get(0);
        float width = (float) Math.hypot(vertices.get(3).x - topLeft.x, vertices.get(3).y - topLeft.y) / nvsCaption.getScaleX();
        float height = (float) Math.hypot(vertices.get(1).x - topLeft.x, vertices.get(1).y - topLeft.y) / nvsCaption.getScaleY();
        float oldWidth = caption.getWidth();
        float oldHeight = caption.getHeight();
        IAttachSize size = (IAttachSize) caption.getAttachItem();
        size.setWidth(width);
        size.setHeight(height);
        ClipMatrix matrix = caption.getMatrix();
        if (matrix != null) {
            matrix.preTranslate((oldWidth - width) / 2f, (oldHeight - height) / 2f);
        }
    }

    /** The base matrix of an item: fitted into the original canvas, then that into the canvas. */
    public static ClipMatrix buildBaseMatrix(IAttachSize item, VideoMetrics videoInfo, float scale) {
        return buildMatrixFromSize(item, videoInfo.getVideoWidth(), videoInfo.getVideoHeight(),
                videoInfo.getOriginVideoWidth(), videoInfo.getOriginVideoHeight(), scale);
    }

    /** An EGL core on this thread, sharing {@code sharedContext} (null for none); flag 1 = recordable. */
    public static app.egl.IEglCore createEglCore(android.opengl.EGLContext sharedContext, int flags) {
        return new app.egl.EglCore(sharedContext, flags);
    }

    /**
     * A tracked clip's timing changed (TrackingOperator.attachTracking): its tracking clip is built
     * again with the renderer it had, so the track, host clip and decode effect span the new
     * timing. A clip that has no renderer yet is left to ensureTracking.
     */
    public static void updateTracking(app.video.ops.tracking.TrackingOperator operator, Clip clip,
                                      com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem item) {
        app.seg.tracking.Tracking3DRenderer renderer = operator.getTrackingFx(clip.getId());
        if (renderer == null) {
            return;
        }
        operator.removeClip(clip);
        operator.createTrackingClip(clip, renderer, item);
    }

    /**
     * The tracking item changed (TrackingOperator.releaseTracking): the tracking clip of its origin
     * clip is built again.
     */
    public static void syncTracking3D(app.video.ops.tracking.TrackingOperator operator,
                                      com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem item) {
        updateTracking(operator, item.getOriginClip(), item);
    }
}

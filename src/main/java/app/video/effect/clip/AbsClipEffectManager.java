/*
 * Keeps each editor video clip model in step with its SDK timeline clip by building, refreshing
 * and tearing down that clip's stack of video fx. The stack covers matrix, opacity, adjust,
 * overlay, filter, beauty, masks, chroma, leg shaping, transparency, tracking stickers,
 * transitions and animations. Most public entry points look the model up by id in the shared
 * clipEntries map through getClipWrapper or getEntryById, and return without effect when no pair
 * is found. initClipEffects builds the whole stack when a clip is attached. Timing edits (in/out
 * points, trims, speed, splits) call the base editor first, then applyAnime and refreshKeyFrame so
 * animations and keyframed fx follow the new timing.
 */
package app.video.effect.clip;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVideoTransition;
import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.Chroma;
import com.eltator.library.video.bean.CombinationAnim;
import com.eltator.library.video.bean.Filter;
import com.eltator.library.video.bean.FrameLock;
import com.eltator.library.video.bean.PrettifyLeg;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.attachitem.IAttachSize;
import com.eltator.library.video.bean.beauty.Beauty;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.IHideClip;
import com.eltator.library.video.bean.clip.ITexClip;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.bean.track.VideoTrack;
import com.eltator.library.video.core.exception.NvsClipNullException;
import com.eltator.library.video.core.op.track.video.frame.VideoAdjust;
import com.eltator.library.video.core.op.track.video.frame.VideoMatrix;
import com.eltator.library.video.core.op.track.video.frame.VideoOpacity;
import com.eltator.library.video.core.op.utils.FxManager;

import app.video.util.VideoUtils;
import app.media.library.video.touch.Touchable;
import app.filter.leg.CrossFadeFx;
import app.filter.leg.LegAdjustFilter;
import app.filter.seg.FeatureLoaderMap;
import app.filter.seg.TextureFrameFilter;
import app.filter.seg.loader.SegFrameLoader;
import app.gl.texturepool.OpenGlTextureFilter;
import app.log.AppLog;
import app.log.DebugLog;
import app.mask.render.MaskFxRenderer;
import app.seg.tracking.Sticker3DRenderer;
import app.seg.tracking.Tracking3DRenderer;
import app.core.common.provider.ConfigService;
import app.service.TrackingProvider;
import app.timeline.mastertrack.ClipSync;
import app.timeline.mastertrack.StreamingContextHolder;
import app.track.impl.TrackerHub;
import app.video.effect.gl.TransparentFx;
import app.video.effect.model.ClipTrackPair;
import app.video.effect.model.MsBeautyEffect;
import app.video.effect.model.NvsTrackInfo;
import app.video.ops.VideoMetrics;
import app.video.ops.tracking.TrackingOperator;
import app.video.timeline.build.PackagedFxAppender;
import app.video.timeline.editor.AbstractClipEditor;
import beauty.cache.render.BeautyCacheRenderFx;
import effect.anim.render.AnimCallback;
import effect.anim.render.AnimRenderer;
import mask.load.cache.ClipMaskProcessor;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import video.keyframe.fx.FloatValueFx;
import video.keyframe.fx.KeyFrameFxMarker;
import video.keyframe.fx.RegionOverlayFx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsClipEffectManager<CLIP extends Video, TRACK extends VideoTrack<CLIP>> extends AbstractClipEditor implements VideoEffectController<CLIP, TRACK>, KeyFrameFxMarker {
    /**
     * Read only in applyClipTransitions, for its assetPackageManager when transition packages are
     * installed.
     */
    public final StreamingContextHolder transitionHelper;
    /**
     * Handed to each TextureFrameFilter and MaskFxRenderer this class creates, so mask and
     * preloader renderers share one texture pool.
     */
    public final OpenGlTextureFilter maskManager;
    /**
     * Keyed by tracking item class and matched with isAssignableFrom, so one item can match
     * several entries and every matching operator is called. applyTrackingItems returns early and
     * read skips its clip fallback when this map is null.
     */
    public final Map<Class<?>, TrackingOperator> trackingOperators;
    /**
     * Clip sync shared with the opacity, matrix and adjust helpers built below. Here it also lists
     * the model tracks of a clip class when transitions are applied.
     */
    public final ClipSync trackHelper;
    public final VideoOpacity opacityHelper;
    public final VideoMatrix matrixHelper;
    public final VideoAdjust adjustHelper;
    public final RegionOverlayFx overlayHelper;
    public final NvsStreamingContext streamingContext;
    /**
     * Binding that carries a back reference to a manager (clipBinding) and the editor context
     * (editorContext). applyBeautyFx and startEffectAnim read those two fields through it.
     */
    public EffectBinding effectRenderer;
    /**
     * Timeline-wide filter fx, set when applyFilterFx gets a null clip and removed by
     * removeFilterFx(null). Only the newest such fx is referenced.
     */
    public NvsTimelineVideoFx filterTimelineFx;
    /**
     * Opacity of each SDK clip saved while showOnlyMasterAndMaskPic hides them all; emptied again
     * once they are restored.
     */
    public final Map<NvsVideoClip, Float> clipOpacities = new HashMap<>();

    public AbsClipEffectManager(
            VideoMetrics clipEffectProvider,
            NvsTimeline timeline,
            NvsStreamingContext streamingContext,
            OpenGlTextureFilter maskManager,
            ClipSync clipSync,
            Map<String, NvsTrackInfo<NvsVideoTrack>> trackMap,
            Map<Class<?>, TrackingOperator> trackingOperators) {
        // videoInfo, read below by the overlay helper and EffectBinding, is an inherited field, so
        // it is only used after the base constructor has run.
        super(clipEffectProvider, timeline, trackMap);
        this.trackHelper = clipSync;
        this.transitionHelper = new StreamingContextHolder();
        this.streamingContext = streamingContext;
        this.maskManager = maskManager;
        this.trackingOperators = trackingOperators;
        this.opacityHelper = new VideoOpacity(clipSync);
        // The matrix helper receives this manager as well as the clip sync. addKeyFrame and
        // delKeyFrame later read matrixHelper.marker and cast it back to AbsClipEffectManager to
        // call computeMatrixValues.
        this.matrixHelper = new VideoMatrix(this, clipSync);
        this.adjustHelper = new VideoAdjust(clipSync);
        this.overlayHelper = new RegionOverlayFx(videoInfo, clipSync);
        this.effectRenderer = new EffectBinding(videoInfo, this);
    }


    /**
     * Rebuilds a clip's combined animation from scratch. First it empties the package slots of the
     * mask-animation fx, or of the clip's property fx when no such fx is found. Then it replays
     * every animation only when some exist or the attach item is a mask material. It always ends
     * by reapplying the clip matrix.
     */
    public void applyCombinAnim(CLIP clip, NvsVideoClip nvsVideoClip) {
        CombinationAnim anime = clip.getCombinAnim();
        NvsFx maskAnimFx = VideoUtils.getFxByType(nvsVideoClip, FxManager.FX_TYPE.MASK_ANIM);
        if (maskAnimFx == null) {
            maskAnimFx = nvsVideoClip.getPropertyVideoFx();
        }
        // Both package ids are nulled and both effect in/out pairs zeroed, so when the animation
        // set shrinks or empties, no earlier package keeps playing on this fx.
        if (maskAnimFx != null) {
            maskAnimFx.setStringVal("Post Package2 Id", null);
            maskAnimFx.setBooleanVal("Is Post Storyboard 3D", false);
            maskAnimFx.setBooleanVal("Enable MutliSample", false);
            maskAnimFx.setFloatVal("Package2 Effect In", 0);
            maskAnimFx.setFloatVal("Package2 Effect Out", 0);
            maskAnimFx.setStringVal("Post Package Id", null);
            maskAnimFx.setBooleanVal("Is Post Storyboard 3D", false);
            maskAnimFx.setBooleanVal("Enable MutliSample", false);
            maskAnimFx.setFloatVal("Package Effect In", 0);
            maskAnimFx.setFloatVal("Package Effect Out", 0);
        }


        // A mask material needs the Positioner fx even with no animation. In every other empty
        // case the property fx is turned off, after its packages were already cleared above.
        if (!anime.isEmpty() || clip.getAttachItem().isMaskMaterial()) {
            nvsVideoClip.enablePropertyVideoFx(true);
            VideoUtils.createVideoFx(nvsVideoClip, FxManager.FX_TYPE.MASK_ANIM, "Positioner");
            // AnimeFxCallback is given this manager, the SDK clip and the model, and is invoked
            // once per animation in the CombinationAnim.
            anime.forEach(new AnimeFxCallback(this, nvsVideoClip, clip));
        }else{
            nvsVideoClip.enablePropertyVideoFx(false);
        }
        applyClipMatrix(clip, nvsVideoClip);
    }

    /**
     * Chooses one of three beauty paths from ConfigService. When isReady holds, the texture-cache
     * renderer is used for RecognizeTrack clips. Otherwise, when isActive holds, an AR scene
     * beauty-shape fx is used only for Master clips. In every other case a plain Beauty fx driven
     * by the clip's beauty record is used. Record keys with no config entry, or with a null value,
     * are skipped.
     */
    public final void applyBeautyFx(CLIP clip, NvsClip nvsClip) {
        EffectBinding binding = this.effectRenderer;
        NvsVideoClip nvsVideoClip = (NvsVideoClip) nvsClip;
        ConfigService config = ConfigService.provider.getInstance();
        if (config.isReady()) {
            Beauty beauty = clip.getBeauty();
            // The texture path needs a RecognizeTrack that has beauty or makeup set. Any other
            // clip has its preloader, render and sharpening fx all removed.
            if (clip instanceof RecognizeTrack && !(beauty.isBeautyEmpty() && beauty.isMakeupEmpty())) {
                RecognizeTrack track = (RecognizeTrack) clip;
                // The mask manager passed to the preloader is taken from the binding's clipBinding
                // manager, not read from this instance directly.
                AbsClipEffectManager owner = binding.clipBinding;
                // The preloader is ensured before it is read back, because the render fx is built
                // around that same preloader instance. Reversing these steps would hand the render
                // fx no preloader on first use.
                if (VideoUtils.getFxByType(nvsVideoClip, FxManager.FX_TYPE.PRE_LOADER) == null) {
                    VideoUtils.addRendererFx(nvsVideoClip, FxManager.FX_TYPE.PRE_LOADER, new TextureFrameFilter(track, owner.maskManager));
                }
                NvsVideoFx renderFx = VideoUtils.getFxByType(nvsVideoClip, FxManager.FX_TYPE.BEAUTY_RENDER);
                TextureFrameFilter preLoader = VideoUtils.getRenderer(nvsVideoClip, FxManager.FX_TYPE.PRE_LOADER, TextureFrameFilter.class);
                if (renderFx == null) {
                    VideoUtils.addRendererFx(nvsVideoClip, FxManager.FX_TYPE.BEAUTY_RENDER, new BeautyCacheRenderFx(preLoader));
                }
                // Sharpening is ensured and its Amount rewritten on every call, so a changed
                // SHARPNESS value takes effect even when the fx already exists.
                VideoUtils.ensureVideoFx(nvsVideoClip, FxManager.FX_TYPE.BEAUTY_SHARPENING, "Sharpen")
                        .setFloatVal("Amount", clip.getBeauty().getBeautyEffectValue("SHARPNESS"));
            } else {
                VideoUtils.removeFx(nvsVideoClip, FxManager.FX_TYPE.PRE_LOADER);
                VideoUtils.removeFx(nvsVideoClip, FxManager.FX_TYPE.BEAUTY_RENDER);
                VideoUtils.removeFx(nvsVideoClip, FxManager.FX_TYPE.BEAUTY_SHARPENING);
            }
        } else if (config.isActive()) {
            // In this mode only Master clips are touched. Other clips keep whatever beauty fx they
            // already carry.
            if (clip instanceof Master && nvsVideoClip instanceof NvsVideoClip) {
                boolean isImage = !clip.getAttachItem().isVideo();
                Map<String, Float> beautyRecord = clip.getBeautyRecord();
                boolean hasShapeFx = VideoUtils.hasFx(nvsVideoClip, FxManager.FX_TYPE.BEAUTY_SHAPE);
                // An empty beauty record removes the shape fx. A non-empty one creates it once and
                // then rewrites every recorded value on each call.
                if (beautyRecord.isEmpty()) {
                    if (hasShapeFx) {
                        VideoUtils.removeFx(nvsVideoClip, FxManager.FX_TYPE.BEAUTY_SHAPE);
                    }
                } else {
                    if (!hasShapeFx) {
                        // Flags and detection mode are set only when the fx is first inserted.
                        // isImage, true when the attach item is not a video, picks one of two
                        // detection modes.
                        NvsFx arFx = VideoUtils.insertVideoFx(nvsVideoClip, true, FxManager.FX_TYPE.BEAUTY_SHAPE, "AR Scene");
                        arFx.setBooleanVal("Beauty Shape", true);
                        arFx.setBooleanVal("Beauty Effect", true);
                        arFx.setBooleanVal("Single Buffer Mode", false);
                        arFx.getARSceneManipulate().setDetectionMode(isImage ? 16 : 8);
                    }
                    NvsFx shapeFx = VideoUtils.getFxByType(nvsVideoClip, FxManager.FX_TYPE.BEAUTY_SHAPE);
                    for (String key : beautyRecord.keySet()) {
                        MsBeautyEffect effect = (MsBeautyEffect) ConfigService.provider.getInstance().getValue(key);
                        if (effect == null) {
                            continue;
                        }
                        Float value = beautyRecord.get(key);
                        if (value != null) {
                            // fxValueName names the fx parameter, and convertValue maps the stored
                            // record value into that parameter's range.
                            shapeFx.setFloatVal(effect.fxValueName, effect.convertValue(value));
                        }
                    }
                }
            }
        } else if (nvsVideoClip instanceof NvsVideoClip) {
            Map<String, Float> beautyRecord = clip.getBeautyRecord();
            boolean hasBeautyFx = VideoUtils.hasFx(nvsVideoClip, FxManager.FX_TYPE.BEAUTY);
            if (beautyRecord.isEmpty()) {
                if (hasBeautyFx) {
                    VideoUtils.removeFx(nvsVideoClip, FxManager.FX_TYPE.BEAUTY);
                }
            } else {
                if (!hasBeautyFx) {
                    // The built-in default beauty is switched off at creation, so only the
                    // record's values shape the result.
                    VideoUtils.createVideoFx(nvsVideoClip, FxManager.FX_TYPE.BEAUTY, "Beauty").setBooleanVal("Default Beauty Enabled", false);
                }
                NvsFx beautyFx = VideoUtils.getFxByType(nvsVideoClip, FxManager.FX_TYPE.BEAUTY);
                for (String key : beautyRecord.keySet()) {
                    // Here the config value is type-checked, so keys whose value is not an
                    // MsBeautyEffect are skipped like missing ones.
                    Object found = ConfigService.provider.getInstance().getValue(key);
                    MsBeautyEffect effect;
                    if (found instanceof MsBeautyEffect) {
                        effect = (MsBeautyEffect) found;
                    } else {
                        effect = null;
                    }
                    if (effect == null) {
                        continue;
                    }
                    Float value = beautyRecord.get(key);
                    if (value != null) {
                        beautyFx.setFloatVal(effect.fxValueName, effect.convertValue(value));
                    }
                }
            }
        }
    }

    /**
     * Installs or upgrades the filter package first and returns when that fails, leaving any
     * current filter fx as it is. A null clip adds a timeline-wide filter; a clip gets a per-clip
     * FILTER fx whose intensity is set from the filter progress.
     */
    public final void applyFilterFx(NvsVideoClip nvsVideoClip, Filter filter) {
        Filter.Resource resource = filter.getResource();
        NvsAssetPackageManager packageManager = streamingContext.getAssetPackageManager();
        final boolean installed = VideoUtils.installOrUpgradeAssetPackage(resource.getId(),
                resource.getFilePath(), resource.getLicPath(), true, 0, packageManager);
        if (!installed)
            return;

        if (nvsVideoClip == null) {
            // The fx spans from 0 to the timeline duration at the moment of the call, and the
            // field now refers to this newest fx.
            filterTimelineFx = timeline.addPackagedTimelineVideoFx(0, timeline.getDuration(), filter.getResource().getId());
        } else {
            FxManager.FX_TYPE filter_type = FxManager.FX_TYPE.FILTER;

            // Whether the fx is appended depends only on the sign of the FILTER type's index. The
            // same flag goes to both getOrCreateFx and the PackagedFxAppender.
            final boolean isAdd = filter_type.getIndex() < 0;
            NvsVideoFx fx = VideoUtils.getOrCreateFx(nvsVideoClip, isAdd, filter_type, new PackagedFxAppender(isAdd, nvsVideoClip, filter.getResource().getId()));
            // Progress is a percentage, so a progress of 75 gives an intensity of 0.75.
            fx.setFilterIntensity(filter.getProgress() / 100F);
        }

    }


    /**
     * Switches off the SDK's own image motion so that only the fx placed by the matrix helper move
     * the picture, then lets the helper apply the model's matrix.
     */
    public final void applyClipMatrix(CLIP clip, NvsVideoClip nvsClip) {
        nvsClip.setImageMotionMode(1);
        nvsClip.setImageMotionAnimationEnabled(false);
        VideoMatrix matrixHelper = this.matrixHelper;
        if (matrixHelper != null) {
            // applyToClip looks up each helper's fx of this clip itself.
            matrixHelper.applyToClip(clip, nvsClip);
        }
    }


    /**
     * Turns a clip matrix into the scale, offset and rotation values the matrix fx use, all
     * relative to the output video size. The clip must be a Touchable and ITexClip with an
     * IAttachSize attach item, or the casts throw. A zero attach width or height gives NaN or
     * infinite values.
     */
    public MatrixValues computeMatrixValues(Clip clip, NvsVideoClip nvsClip, ClipMatrix matrix) {
        // The rotation is taken, negated, from the ClipMatrix argument before any custom matrix is
        // concatenated. A custom matrix therefore never changes this value.
        float rotation = -matrix.getRotation();
        String id = clip.getId();
        // matrixByClipId can hold an extra matrix per clip id. When one exists, a new ClipMatrix
        // is built from the argument and postConcat works on that new object, not on the caller's.
        Matrix cutomMatrix = (Matrix) matrixByClipId.get(id);
        if (cutomMatrix != null) {
            matrix = new ClipMatrix(matrix);
            matrix.postConcat(cutomMatrix);
        }
        IAttachSize attachItem = (IAttachSize) clip.getAttachItem();
        Matrix realMatrix = new Matrix();
        Matrix cropMatrix = ((Touchable) clip).getCropMatrix();
        realMatrix.postConcat(matrix);
        // fillRectF is the attach item fitted into the video frame with CENTER. A 1080x1920 item
        // in a 1920x1080 frame becomes 607.5x1080.
        RectF targetRectF = new RectF(0, 0, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        RectF fillRectF = new RectF(0, 0, attachItem.getWidth(), attachItem.getHeight());
        RectF destRectF = new RectF(0, 0, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        Matrix clipMatrix = new Matrix();
        clipMatrix.setRectToRect(fillRectF, destRectF, Matrix.ScaleToFit.CENTER);
        clipMatrix.mapRect(fillRectF);
        //视频与图片本身的缩放倍数
        float matrixScale = fillRectF.width() / targetRectF.width();
        float matrixScaleY = fillRectF.height() / targetRectF.height();
        //变化后缩放的倍数
        float[] src = new float[]{0, 0, attachItem.getWidth(), 0, attachItem.getWidth(), attachItem.getHeight(), 0, attachItem.getHeight()};
        realMatrix.mapPoints(src);//变化后的点
        float scaleAfterMatrix = VideoUtils.distance(src[0], src[1], src[2], src[3]) * 1F / targetRectF.width();
        float scaleAfterMatrixY = VideoUtils.distance(src[0], src[1], src[6], src[7]) * 1F / targetRectF.height();
        // With a 1920x1080 item in a 1920x1080 frame (matrixScale 1) and a 1.5x model matrix, the
        // top edge maps to 2880, so scaleAfterMatrix is 1.5 and finelyScaleX2 is 1.5/1 = 1.5.
        float finelyScaleX2 = scaleAfterMatrix / matrixScale;
        float finelyScaleY = scaleAfterMatrixY / matrixScaleY;
        // These two start equal to the fitted scale and are changed only in the tex matrix branch
        // below.
        float scaleXAfter16Matrix = fillRectF.width() / targetRectF.width();
        float scaleYAfter16Matrix = fillRectF.height() / targetRectF.height();

        float cropScalexCenter = 1F;
        float cropScaleyCenter = 1F;
        // Crop scale is the length of each cropped edge relative to the item size. A crop matrix
        // scaling by 0.8 gives 0.8 on both axes, and no crop matrix leaves both at 1.
        if (cropMatrix != null) {
            float[] cropSrc = new float[]{0, 0, attachItem.getWidth(), 0, attachItem.getWidth(), attachItem.getHeight(), 0, attachItem.getHeight()};
            cropMatrix.mapPoints(cropSrc);//变化后的点
            cropScalexCenter = VideoUtils.distance(cropSrc[0], cropSrc[1], cropSrc[2], cropSrc[3]) / attachItem.getWidth();
            cropScaleyCenter = VideoUtils.distance(cropSrc[0], cropSrc[1], cropSrc[6], cropSrc[7]) / attachItem.getHeight();
        }

        //先进行一次转屏矩阵，在获取相对中螺的位置倍数
        RectF mappedRectF = new RectF(0, 0, attachItem.getWidth(), attachItem.getHeight());
        // Centre offsets are in video pixels. Y is negated, so a positive ydistanceBefore means
        // the mapped centre lies above the frame centre.
        realMatrix.mapRect(mappedRectF);
        float xdistanceBefore = mappedRectF.centerX() - targetRectF.centerX();
        float ydistanceBefore = -(mappedRectF.centerY() - targetRectF.centerY());

        // A flipped clip only negates the X fine scale. Y and the offsets keep their sign.
        int finelyXZ = ((Video) clip).isFlip() ? -1 : 1;
        float finelyScaleX = finelyScaleX2 * finelyXZ;
        Matrix texMatrix = ((ITexClip) clip).getTexMatrix();
        float offsetX = 0;
        float offsety = 0;
        float angle = 0;
        // With a tex matrix, its centre shift, edge scales and rotation are read off separately
        // and turned into offsets and scales relative to the video frame.
        if (texMatrix != null) {
            RectF texRectF = new RectF(0, 0, attachItem.getWidth(), attachItem.getHeight());
            texMatrix.mapRect(texRectF);
            // Texture centre shift in item pixels. A 1920x1080 item shifted right by 192 gives
            // texmoveX = 192.
            float texmoveX = texRectF.centerX() - attachItem.getWidth() / 2f;
            float texmoveY = texRectF.centerY() - attachItem.getHeight() / 2f;
            float[] texsrc = new float[]{0, 0, attachItem.getWidth(), 0, attachItem.getWidth(), attachItem.getHeight(), 0, attachItem.getHeight()};

            texMatrix.mapPoints(texsrc);//变化后的点
            float realTexScaleX = VideoUtils.distance(texsrc[0], texsrc[1], texsrc[2], texsrc[3]) * 1.0f / attachItem.getWidth();
            float realTexScaleY = VideoUtils.distance(texsrc[0], texsrc[1], texsrc[6], texsrc[7]) * 1.0f / attachItem.getHeight();

            float[] nvector = new float[]{0, 0, 1, 0};
            float[] vector = new float[]{0, 0, 1, 0};
            // mapVectors writes into its first array, so nvector holds the mapped vector while
            // vector keeps the unmapped one. angle is the calcAngle difference between these two.
            texMatrix.mapVectors(nvector, vector);
            angle = VideoUtils.calcAngle(vector[3], vector[2], vector[1], vector[0]) - VideoUtils.calcAngle(nvector[3], nvector[2], nvector[1], nvector[0]);

            // The shift is divided by the tex scale and rotated back by the angle, which expresses
            // it in the texture's own axes.
            float[] src1 = new float[]{texmoveX / realTexScaleX, texmoveY / realTexScaleY};
            Matrix matrixoffset = new Matrix();
            matrixoffset.postRotate(-angle, 0, 0);
            matrixoffset.mapPoints(src1);
            float moveX = src1[0];
            float moveY = src1[1];

            RectF negRec = new RectF(0, 0, attachItem.getWidth(), attachItem.getHeight());
            RectF targRec = new RectF(0, 0, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
            Matrix refresh = new Matrix();
            refresh.setRectToRect(negRec, targRec, Matrix.ScaleToFit.CENTER);
            refresh.mapRect(negRec);
            // The shift becomes a fraction of the fitted width and height. In the 192-pixel
            // example with an exactly fitting frame, xValue1 is -0.1 and offsetX is -0.1. X is
            // negated here, while Y keeps its sign.
            float xValue1 = -moveX / attachItem.getWidth();
            offsetX = negRec.width() * xValue1 / targRec.width();
            float yValue1 = moveY / attachItem.getHeight();
            offsety = negRec.height() * yValue1 / targRec.height();
            // The fitted scale is divided by the tex scale and multiplied by the crop scale. A
            // base of 1, a tex scale of 2 and a crop of 0.8 give 0.4.
            scaleYAfter16Matrix = scaleYAfter16Matrix / realTexScaleY * cropScaleyCenter;
            scaleXAfter16Matrix = scaleXAfter16Matrix / realTexScaleX * cropScalexCenter;
        }

        // The crop scales are folded into the final scales only in the tex matrix branch, but they
        // are also returned on their own in every case.
        return new MatrixValues(scaleXAfter16Matrix,
                scaleYAfter16Matrix,
                offsetX,
                offsety,
                angle,
                cropScalexCenter,
                cropScaleyCenter,
                finelyScaleX,
                finelyScaleY,
                xdistanceBefore,
                ydistanceBefore,
                rotation, matrixScale, matrixScaleY);
    }

    /**
     * For each adjust helper, createEffect supplies the fx and applyKeyFrames writes the clip's
     * key frames into it. Matrix, opacity and overlay fx are not touched here.
     */
    @Override
    public void applyAdjustsContinuously(CLIP clip) {
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null) {
            return;
        }
        VideoAdjust adjustHelper = this.adjustHelper;
        NvsVideoClip nvsClip = (NvsVideoClip) clipWrapper.clip;
        for (FloatValueFx helper : adjustHelper.getHelpers()) {
            helper.applyKeyFrames(clip, adjustHelper.createEffect(helper, nvsClip));
        }
    }

    /**
     * Looks up the SDK clip and rebuilds its combined animation, which also reapplies the clip
     * matrix.
     */
    @Override
    public void applyAnime(CLIP clip) {
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null) {
            return;
        }
        applyCombinAnim(clip, (NvsVideoClip) clipWrapper.clip);
    }

    @Override
    public void applyBeauty(CLIP clip) {
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper != null) {
            applyBeautyFx(clip, clipWrapper.clip);
        }
    }

    /**
     * Works only when both a chroma setting and a clip pair exist. A color of 0 leaves the chroma
     * fx as it is. Other colors are split into 0..1 channels, so opaque green 0xFF00FF00 gives 0,
     * 1, 0, 1. Strength is written only together with a color.
     */
    @Override
    public void applyChromaSeg(Video clip, Chroma chroma) {
        if (chroma == null) {
            return;
        }
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null) {
            return;
        }
        NvsVideoClip nvsClip = (NvsVideoClip) clipWrapper.clip;
        int color = chroma.getColor();
        if (color != 0) {
            VideoUtils.setChromaKeyColor(nvsClip, Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f);
            VideoUtils.setChromaStrength(nvsClip, chroma.getStrength());
        }
    }

    /**
     * A null clip targets the timeline-wide filter. A clip without a pair returns before anything
     * is installed.
     */
    @Override
    public void applyFilter(CLIP clip, Filter filter) {
        NvsVideoClip nvsClip = null;
        if (clip != null) {
            ClipTrackPair clipWrapper = getClipWrapper(clip);
            if (clipWrapper == null) {
                return;
            }
            nvsClip = (NvsVideoClip) clipWrapper.clip;
        }
        applyFilterFx(nvsClip, filter);
    }

    /**
     * Writes the clip's opacity key frames into the fx from the opacity helper; no other fx family
     * is refreshed.
     */
    @Override
    public void applyOpacityContinuously(CLIP clip) {
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null) {
            return;
        }
        NvsVideoClip nvsClip = (NvsVideoClip) clipWrapper.clip;
        this.opacityHelper.applyKeyFrames(clip, this.opacityHelper.createFx(nvsClip));
    }

    /**
     * Writes the clip's overlay key frames into the LUT fx returned by the overlay helper.
     */
    @Override
    public void applyOverlayContinuously(CLIP clip) {
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null) {
            return;
        }
        NvsVideoClip nvsClip = (NvsVideoClip) clipWrapper.clip;
        this.overlayHelper.applyKeyFrames(clip, this.overlayHelper.createLutFx(nvsClip));
    }

    /**
     * Removes the TRACKING fx and tells each operator whose key class matches an item to drop that
     * item's origin clip. The item list is read from the fx's renderer attachment before the fx is
     * removed, because it is reached only through that fx.
     */
    public final void clearTrackingEffects(NvsVideoClip nvsClip) {
        NvsObject fx = VideoUtils.getFxByType(nvsClip, FxManager.FX_TYPE.TRACKING);
        if (fx == null) {
            return;
        }
        Tracking3DRenderer attachment = (Tracking3DRenderer) fx.getAttachment("RENDERER");
        List<AbsTracking3DItem> tracking3DList = attachment.getTracking3DItems();
        VideoUtils.removeFx(nvsClip, FxManager.FX_TYPE.TRACKING);
        for (AbsTracking3DItem trackingItem : tracking3DList) {
            for (Map.Entry<Class<?>, TrackingOperator> its : this.trackingOperators.entrySet()) {
                if (its.getKey().isAssignableFrom(trackingItem.getClass())) {
                    its.getValue().removeClip(trackingItem.getOriginClip());
                }
            }
        }
    }

    /**
     * Sets the blending mode, then rewrites the opacity key frames on the same clip.
     */
    @Override
    public void changeBlendingMode(CLIP clip) {
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null) {
            return;
        }
        NvsVideoClip nvsClip = (NvsVideoClip) clipWrapper.clip;
        NvsVideoTrack nvsVideoTrack = (NvsVideoTrack) clipWrapper.track;
        nvsClip.setBlendingMode(clip.getBlendingMode());
        applyOpacityContinuously(clip);
    }

    /**
     * Full matrix apply, which also resets the SDK image motion settings before the helper runs.
     */
    @Override
    public void changeClipMatrix(Object clip) {
        ClipTrackPair clipWrapper = getClipWrapper((Video) clip);
        if (clipWrapper != null) {
            applyClipMatrix((CLIP) (Video) clip, (NvsVideoClip) clipWrapper.clip);
        }
    }

    /**
     * Calls only the matrix helper, skipping the image motion reset done by changeClipMatrix.
     */
    @Override
    public void changeClipMatrixContinuously(Object clip) {
        ClipTrackPair clipWrapper = getClipWrapper((Video) clip);
        if (clipWrapper != null) {
            this.matrixHelper.applyToClip((Video) clip, (NvsVideoClip) clipWrapper.clip);
        }
    }


    /**
     * The base editor moves the in point first, so the animation and the keyframed fx rebuilt
     * afterwards are laid out against the clip's new timing.
     */
    @Override
    public void changeInPoint(Object clip, long inPoint) {
        super.changeInPoint((CLIP) (Video) clip, inPoint);
        applyAnime((CLIP) (Video) clip);
        refreshKeyFrame((CLIP) (Video) clip);
    }



    @Override
    public void changeOutPoint(Object clip, long inPoint) {
        super.changeOutPoint((CLIP) (Video) clip, inPoint);
        applyAnime((CLIP) (Video) clip);
        refreshKeyFrame((CLIP) (Video) clip);
    }

    /**
     * Speed changes go through the base editor and then rebuild animation and keyframed fx, as the
     * in/out point edits do.
     */
    @Override
    public void changeSpeed(Object track, Object nextTrack, Object clip, double speed) {
        super.changeSpeed((TRACK) (VideoTrack) track, (TRACK) (VideoTrack) nextTrack, (CLIP) (Video) clip, speed);
        applyAnime((CLIP) (Video) clip);
        refreshKeyFrame((CLIP) (Video) clip);
    }

    @Override
    public void clearTrackingPanorama(@NonNull Video clip) {
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null) {
            return;
        }
        VideoUtils.removeFxOfType((NvsVideoClip) clipWrapper.clip, true, FxManager.FX_TYPE.TRACKING_PANORAMA);
    }


    /**
     * Rebuilds the matrix, opacity, adjust and overlay fx of the clip from its model. A clip with
     * no pair is ignored.
     */
    public void refreshKeyFrame(CLIP clip) {
        ClipTrackPair<NvsVideoClip, NvsVideoTrack> clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null) {
            return;
        }
        NvsVideoClip nvsClip = clipWrapper.clip;
        refreshClipEffects(clip, nvsClip);
    }

    /**
     * Adds one key frame at a time relative to the clip. The key frame's own matrix is turned into
     * MatrixValues and stored on matrixHelper before the loop that applies the key frame to each
     * matrix fx. The same key frame then goes to the opacity, adjust and overlay fx.
     */
    @Override
    public void addKeyFrame(Object clip1, long relativeFrameTimeUs, KeyFrame kframe) {
        Video clip2 = (Video) clip1;
        ClipTrackPair<NvsVideoClip, NvsVideoTrack> clipWrapper = getClipWrapper(clip2);
        if (clipWrapper != null) {
            NvsVideoClip nvsClip = clipWrapper.clip;
            VideoMatrix matrixHelper = this.matrixHelper;
            Map<FxManager.FX_TYPE, NvsVideoFx> fxMap = matrixHelper.createFxMap(nvsClip);
            KeyFrameFxMarker marker = matrixHelper.marker;
            ClipMatrix matrix = kframe.getMatrix();
            // The marker is cast to AbsClipEffectManager, so this works only when the matrix
            // helper's marker is such a manager.
            matrixHelper.matrixValues = ((AbsClipEffectManager) marker).computeMatrixValues(clip2, nvsClip, matrix);
            for (FloatValueFx helper : matrixHelper.helpers) {
                // Each matrix helper finds its fx in the map by its valueType.
                helper.applyKeyFrameAt(clip2, fxMap.get(helper.valueType), relativeFrameTimeUs, kframe);
            }
            this.opacityHelper.applyKeyFrameAt(clip2, this.opacityHelper.createFx(nvsClip), relativeFrameTimeUs, kframe);
            VideoAdjust adjustHelper = this.adjustHelper;
            for (FloatValueFx helper : adjustHelper.getHelpers()) {
                helper.applyKeyFrameAt(clip2, adjustHelper.createEffect(helper, nvsClip), relativeFrameTimeUs, kframe);
            }
            this.overlayHelper.applyKeyFrameAt(clip2, this.overlayHelper.createLutFx(nvsClip), relativeFrameTimeUs, kframe);
        }
    }

    /**
     * Creates the panorama fx with the provider's clip tracking data when the clip has none, then
     * hands the bitmap and frame time to its Sticker3DRenderer attachment.
     */
    @Override
    public void addTrackingPanorama(@NonNull Video clip, Bitmap bitmap, long timeFrame) {
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null)
            return;

        NvsVideoClip vc = (NvsVideoClip) clipWrapper.clip;
        NvsObject fx = VideoUtils.getFxByType(vc, FxManager.FX_TYPE.TRACKING_PANORAMA);
        if (fx == null) {
            Object provider = TrackingProvider.instance.provider.value;
            fx = VideoUtils.getOrAddRendererFx(vc, FxManager.FX_TYPE.TRACKING_PANORAMA,
                    ((TrackingProvider) provider).getClipTracking(clip));
        }
        Sticker3DRenderer renderer = (Sticker3DRenderer) fx.getAttachment("RENDERER");
        renderer.applyBitmapAt(bitmap, timeFrame);
    }

    /**
     * Looks the clip up by id, so any Clip works here, not only Video, and adds the transparency
     * renderer fx.
     */
    @Override
    public void addTransparentVideoFx(Clip clip) {
        ClipTrackPair clipWrapper = getEntryById(clip.getId());
        if (clipWrapper == null)
            return;

        NvsVideoClip vc = (NvsVideoClip) clipWrapper.clip;
        VideoUtils.addCustomRendererFx(vc, true, FxManager.FX_TYPE.VIDEO_TRANSPARENT, new TransparentFx());
    }

    /**
     * Any adjust change triggers the full keyframe refresh, which rebuilds matrix, opacity and
     * overlay fx as well as the adjust fx.
     */
    @Override
    public void applyAdjust(CLIP clip) {
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null) {
            return;
        }
        refreshKeyFrame(clip);
    }


    /**
     * Like applyAdjust, an opacity change rebuilds all four keyframed fx families, not only
     * opacity.
     */
    @Override
    public void applyOpacity(CLIP clip) {
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null) {
            return;
        }
        refreshKeyFrame(clip);
    }

    /**
     * Trim changes follow the same order as in/out point edits: base editor first, then animation,
     * then keyframed fx.
     */
    public void changeTrimInPoint(CLIP clip, long delta) {
        super.changeTrimInPoint(clip, delta);
        applyAnime(clip);
        refreshKeyFrame(clip);
    }

    public void changeTrimOutPoint(CLIP clip, long delta) {
        super.changeTrimOutPoint(clip, delta);
        applyAnime(clip);
        refreshKeyFrame(clip);
    }


    /**
     * isSeekTime is passed through. While seeking, an existing leg fx keeps its manual mode and is
     * never removed.
     */
    @Override
    public void confirmPrettifyLeg(Video clip, boolean isSeekTime) {
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null) {
            return;
        }
        applyPrettifyLeg(clip, (NvsVideoClip) clipWrapper.clip, isSeekTime);

    }


    /**
     * Syncs the clip's 3D tracking items with those held by the TRACKING fx renderer, comparing by
     * reference. Items only in the renderer are dropped from their operators; items only in the
     * model are ensured by their operators. For example, renderer [A, B] and model [B, C] give
     * removeClip for A and ensureTracking for C, while B is left alone.
     */
    public final void applyTrackingItems(@NonNull Video clip, @NonNull NvsVideoClip nvsVideoClip) {
        if (this.trackingOperators == null) {
            return;
        }
        // A clip that is not a tracking item, or has no tracking items, loses the whole TRACKING
        // fx.
        if (!(clip instanceof ITrackingItem)) {
            clearTrackingEffects(nvsVideoClip);
            return;
        }
        ITrackingItem trackingItem = (ITrackingItem) clip;
        List<AbsTracking3DItem> tracking3DList = trackingItem.getTracking3DItems();
        if (tracking3DList.size() == 0) {
            clearTrackingEffects(nvsVideoClip);
            return;
        }
        NvsObject fx = VideoUtils.getFxByType(nvsVideoClip, FxManager.FX_TYPE.TRACKING);
        // The fx is created with the provider's tracking data only when the clip has none yet. An
        // existing fx keeps its renderer and only its item set is compared.
        if (fx == null) {
            Object provider = TrackingProvider.instance.provider.value;
            fx = VideoUtils.getOrAddRendererFx(nvsVideoClip, FxManager.FX_TYPE.TRACKING,
                    ((TrackingProvider) provider).getTrackingData(trackingItem));
        }
        Tracking3DRenderer trackingRenderer = (Tracking3DRenderer) fx.getAttachment("RENDERER");
        List<AbsTracking3DItem> exit3Ds = trackingRenderer.getTracking3DItems();
        ArrayList<AbsTracking3DItem> toAddList = new ArrayList<>();
        ArrayList<AbsTracking3DItem> toDeleteList = new ArrayList<>();
        for (AbsTracking3DItem exit3D : exit3Ds) {
            boolean exit = false;
            for (AbsTracking3DItem t : tracking3DList) {
                //判断存在为引用的判断
                if (exit3D != null && exit3D == t) {
                    exit = true;
                    break;
                }
            }
            if (!exit) {
                toDeleteList.add(exit3D);
            }
        }
        for (AbsTracking3DItem t : tracking3DList) {
            boolean exit = false;
            for (AbsTracking3DItem exit3D : exit3Ds) {
                if (exit3D != null && exit3D == t) {
                    exit = true;
                    break;
                }
            }
            if (!exit) {
                toAddList.add(t);
            }
        }
        // Removals run before additions, so an operator drops stale origin clips before new items
        // are ensured.
        for (AbsTracking3DItem item : toDeleteList) {
            for (Map.Entry<Class<?>, TrackingOperator> its : this.trackingOperators.entrySet()) {
                if (its.getKey().isAssignableFrom(item.getClass())) {
                    its.getValue().removeClip(item.getOriginClip());
                }
            }
        }
        for (AbsTracking3DItem item : toAddList) {
            for (Map.Entry<Class<?>, TrackingOperator> its : this.trackingOperators.entrySet()) {
                // An added item whose origin clip is null is skipped by every operator.
                if (its.getKey().isAssignableFrom(item.getClass()) && item.getOriginClip() != null) {
                    its.getValue().ensureTracking(item.getOriginClip(), trackingRenderer, item);
                }
            }
        }


    }

    /**
     * Mirror of addKeyFrame that calls replaceKeyFrame on every fx family instead of
     * applyKeyFrameAt. MatrixValues are still computed from the given key frame's matrix first.
     */
    @Override
    public void delKeyFrame(Object clip1, long relativeFrameTimeUs, KeyFrame keyFrame) {
        Video clip2 = (Video) clip1;
        ClipTrackPair<NvsVideoClip, NvsVideoTrack> clipWrapper = getClipWrapper(clip2);
        if (clipWrapper != null) {
            NvsVideoClip nvsClip = clipWrapper.clip;
            VideoMatrix matrixHelper = this.matrixHelper;
            Map<FxManager.FX_TYPE, NvsVideoFx> fxMap = matrixHelper.createFxMap(nvsClip);
            KeyFrameFxMarker marker = matrixHelper.marker;
            ClipMatrix matrix = keyFrame.getMatrix();
            matrixHelper.matrixValues = ((AbsClipEffectManager) marker).computeMatrixValues(clip2, nvsClip, matrix);
            for (FloatValueFx helper : matrixHelper.helpers) {
                helper.replaceKeyFrame(clip2, fxMap.get(helper.valueType), relativeFrameTimeUs, keyFrame);
            }
            this.opacityHelper.replaceKeyFrame(clip2, this.opacityHelper.createFx(nvsClip), relativeFrameTimeUs, keyFrame);
            VideoAdjust adjustHelper = this.adjustHelper;
            for (FloatValueFx helper : adjustHelper.getHelpers()) {
                helper.replaceKeyFrame(clip2, adjustHelper.createEffect(helper, nvsClip), relativeFrameTimeUs, keyFrame);
            }
            this.overlayHelper.replaceKeyFrame(clip2, this.overlayHelper.createLutFx(nvsClip), relativeFrameTimeUs, keyFrame);
        }
    }

    /**
     * Removes one tracking item by id, compared with TextUtils.equals, from the clip's TRACKING
     * renderer. When it is the only item, the whole fx is removed too.
     */
    @Override
    public void delete(Video clip, AbsTracking3DItem item) {

        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null)
            return;
        NvsVideoClip nvsVideoClip = (NvsVideoClip) clipWrapper.clip;
        if (nvsVideoClip == null)
            return;

        NvsObject fx = VideoUtils.getFxByType(nvsVideoClip, FxManager.FX_TYPE.TRACKING);
        if (fx == null)
            return;

        Tracking3DRenderer rend = (Tracking3DRenderer) fx.getAttachment("RENDERER");
        List<AbsTracking3DItem> items = rend.getTracking3DItems();
        // Sole-item case: the fx is removed, the item is taken out of the renderer and every
        // matching operator drops its origin clip.
        if (items.size() == 1 && TextUtils.equals(items.get(0).getId(), item.getId())) {
            VideoUtils.removeFx(nvsVideoClip, FxManager.FX_TYPE.TRACKING);
            rend.remove3DItem(items.get(0));
            for (Map.Entry<Class<?>, TrackingOperator> its : this.trackingOperators.entrySet()) {
                if (its.getKey().isAssignableFrom(items.get(0).getClass())) {
                    its.getValue().removeClip(items.get(0).getOriginClip());
                }
            }
        } else {
            for (AbsTracking3DItem its : items) {
                if (TextUtils.equals(its.getId(), item.getId())) {
                    rend.remove3DItem(its);
                    for (Map.Entry<Class<?>, TrackingOperator> it : this.trackingOperators.entrySet()) {
                        if (it.getKey().isAssignableFrom(its.getClass())) {
                            it.getValue().removeClip(its.getOriginClip());
                            // With several items, only the first operator whose key class matches
                            // is told, and the method ends right after it.
                            return;
                        }
                    }
                }
            }
        }

    }

    /**
     * Undoes lockFrame. It detaches the left, frozen and right pieces, puts the original right
     * video back on its origin track at its own in point, then asks removeEmptyTrack about the
     * lock's track.
     */
    @Override
    public void deleteLockFrame(FrameLock freezeFrameClip) {
        NvsTrackInfo<NvsVideoTrack> trackInfo = this.getTrack(freezeFrameClip.getOriginTrack().getId());
        NvsVideoTrack track = trackInfo.nvsTrack;
        Clip frontClip = freezeFrameClip.getLeftVideo();
        if (frontClip != null) {
            this.detachClip((CLIP) freezeFrameClip.getLeftVideo(), true);
        }

        this.detachClip((CLIP) freezeFrameClip.getFrameVideo(), true);
        Clip backClip = freezeFrameClip.getRightVideo();
        if (backClip != null) {
            this.detachClip((CLIP) freezeFrameClip.getRightVideo(), true);
        }
        CLIP originRightVideo = (CLIP) freezeFrameClip.getOriginRightVideo();
        addClipToTrack(originRightVideo, track, originRightVideo.getInPoint());
        //check删除轨
        NvsTrackInfo<NvsVideoTrack> srcTrack = this.getTrack(freezeFrameClip.getTrack().getId());
        this.removeEmptyTrack(srcTrack.nvsTrack);
    }


    /**
     * Builds a clip's full fx stack when it is attached. A null SDK clip is reported through
     * TrackerHub and skipped. A clip that is not available only gets its matrix. Otherwise the
     * steps run in this order: blending, speed, volume, matrix, filter, mask material, animation,
     * transparency, chroma, leg, the keyframed fx, recognize masks and beauty, and tracking.
     */
    public void initClipEffects(CLIP clip, NvsVideoClip nvsClip, NvsVideoTrack nvsTrack) {
        if (nvsClip == null) {
            TrackerHub.INSTANCE.trackError(new NvsClipNullException(clip.toDescription()));
            return;
        }
        if (!clip.isAvailable()) {
            applyClipMatrix(clip, nvsClip);
            return;
        }
        //设置融合模式
        nvsClip.setBlendingMode(clip.getBlendingMode());
        // The second speed argument is the negation of isSpeedToneModify.
        nvsClip.changeSpeed(clip.getSpeed(), !clip.isSpeedToneModify());
        applyVolume(nvsClip, clip.getVolume());
        applyClipMatrix(clip, nvsClip);
        Filter filter = clip.getFilter();
        // A clip without a filter has its per-clip FILTER fx removed. The timeline-wide filter is
        // left alone.
        if (filter == null) {
            removeFilterFx(nvsClip);
        } else {
            applyFilterFx(nvsClip, filter);
        }

        // A mask material needs both the flag and a non-empty path. Its alpha fx reads the
        // material file and is marked to use the clip trim; a Positioner fx is also ensured.
        if (clip.getAttachItem().isMaskMaterial() && !TextUtils.isEmpty(clip.getAttachItem().getMaskMaterialPath())) {
            NvsFx fx = VideoUtils.createVideoFx(nvsClip, FxManager.FX_TYPE.MASK_MATERIAL, "Set Alpha");
            VideoUtils.createVideoFx(nvsClip, FxManager.FX_TYPE.MASK_ANIM, "Positioner");

            fx.setStringVal("Alpha File", clip.getAttachItem().getMaskMaterialPath());
            fx.setBooleanVal("Clip Trim Used", true);

        } else {
            VideoUtils.removeFx(nvsClip, FxManager.FX_TYPE.MASK_MATERIAL);
            VideoUtils.removeFx(nvsClip, FxManager.FX_TYPE.MASK_ANIM);
        }


        // Runs after the mask material step because it checks isMaskMaterial and works on the
        // MASK_ANIM fx set up there.
        applyCombinAnim(clip, nvsClip);

        // Ending clips skip transparency handling. Other hideable clips get the transparent
        // renderer fx only while invisible.
        if (!(clip instanceof Ending)) {
            if (clip instanceof IHideClip) {
                if (clip.isVisible()) {
                    VideoUtils.removeFxOfType(nvsClip, true, FxManager.FX_TYPE.VIDEO_TRANSPARENT);
                } else {
                    VideoUtils.addCustomRendererFx(nvsClip, true, FxManager.FX_TYPE.VIDEO_TRANSPARENT, new TransparentFx());
                }
            }
        }
        // Chroma from mask materials is applied only when that material is selected. Unlike
        // applyChromaSeg, a color of 0 is written here too.
        MaskMaterial maskMaterialChroma = clip.getMaskMaterials().get(FeatureEnum.CHROMA);
        if (maskMaterialChroma != null && maskMaterialChroma.getChroma() != null) {
            if (maskMaterialChroma.isSelect()) {
                Chroma chroma = maskMaterialChroma.getChroma();
                int color = chroma.getColor();
                VideoUtils.setChromaKeyColor(nvsClip, Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f);
                VideoUtils.setChromaStrength(nvsClip, chroma.getStrength());
            }

        }
        // Passing false lets a leg zoom of 1 or less remove the leg fx.
        applyPrettifyLeg(clip, nvsClip, false);
        this.opacityHelper.resetFx(clip, this.opacityHelper.createFx(nvsClip));
        this.adjustHelper.applyAdjustments(clip, nvsClip);
        this.overlayHelper.resetFx(clip, this.overlayHelper.createLutFx(nvsClip));
        // A mask renderer is added when the clip has recognize ranges in the null category. Beauty
        // is applied only when BEAUTY ranges exist, so otherwise any existing beauty fx stay as
        // they are.
        if (clip instanceof RecognizeTrack) {
            RecognizeTrack rclip = (RecognizeTrack) clip;
            if (!rclip.getRecognizeCategoryRange(null).getRangesMap().isEmpty()) {
                NvsObject fx = VideoUtils.getFxByType(nvsClip, FxManager.FX_TYPE.MASK);
                if (fx == null) {
                    VideoUtils.addRendererFx(nvsClip, FxManager.FX_TYPE.MASK, new MaskFxRenderer(rclip, this.maskManager));
                }
            }
            if (!rclip.getRecognizeCategoryRange(FeatureEnum.BEAUTY).getRangesMap().isEmpty()) {
                applyBeautyFx(clip, nvsClip);
            }
        }
        if (clip instanceof ITrackingItem) {
            applyTrackingItems(clip, nvsClip);
        }

    }


    /**
     * Walks every model track of the class and sets, updates or clears the transition after each
     * clip. The SDK indexes transitions by the source clip's index. The package UUID is stored as
     * an attachment so an unchanged package is not set again. When a transition changed and the
     * next clip has resettable key frames, that clip's keyframed fx are rebuilt.
     */
    public void applyClipTransitions(Class<CLIP> aClass) {
        List tracks = this.trackHelper.getTracksOf(aClass);
        if (tracks == null) {
            DebugLog.error("异常的clip: " + aClass.getSimpleName());
            return;
        }
        for (Track track : (List<Track>) tracks) {
            List clips = track.getClips();
            for (int idx = 0; idx < clips.size(); ++idx) {
                Video leftClip = (Video) clips.get(idx);
                Video rightClip = idx < clips.size() - 1 ? (Video) clips.get(idx + 1) : null;
                ClipTrackPair<NvsVideoClip, NvsVideoTrack> clipWrapper = getClipWrapper(leftClip);
                if (clipWrapper == null) {
                    continue;
                }
                Transition transition = leftClip.getTransition();
                NvsVideoTrack nvsTrack = clipWrapper.track;
                NvsClip nvsClip = clipWrapper.clip;
                boolean refresh = false;
                if (nvsClip != null) {
                    // A packaged transition is used only for a normal transition with a UUID. Its
                    // package is installed only when both the resource and licence paths exist.
                    if (transition.getUuid() != null && transition.isNormalTransition()) {
                        if (transition.getUuidResPath() != null && transition.getUuidLicPath() != null) {
                            VideoUtils.installOrUpgradeAssetPackage(transition.getUuid(), transition.getUuidResPath(),
                                    transition.getUuidLicPath(), true, 1, this.transitionHelper.assetPackageManager);
                        }
                        NvsVideoTransition nvsTransition = nvsTrack.getTransitionBySourceClipIndex(nvsClip.getIndex());
                        boolean changed = false;
                        // The package is set when there is no transition, no UUID attachment, or a
                        // different UUID. If setPackagedTransition returns null, nothing more is
                        // set and refresh stays false.
                        if ((nvsTransition == null
                                || nvsTransition.getAttachment("UUID") == null
                                || !nvsTransition.getAttachment("UUID").equals(transition.getUuid()))
                                && (nvsTransition = nvsTrack.setPackagedTransition(nvsClip.getIndex(),
                                transition.getUuid())) != null) {
                            nvsTransition.setAttachment("UUID", transition.getUuid());
                            changed = true;
                        }
                        // For example, an existing transition with the same UUID and the same
                        // duration leaves changed and refresh both false, so the next clip is not
                        // touched.
                        if (nvsTransition != null
                                && nvsTransition.getVideoTransitionDuration() != transition.getDuration()) {
                            nvsTransition.setVideoTransitionDuration(transition.getDuration(), 1);
                            refresh = true;
                        } else {
                            refresh = changed;
                        }
                    } else if (nvsTrack.getTransitionBySourceClipIndex(nvsClip.getIndex()) != null) {
                        nvsTrack.setBuiltinTransition(nvsClip.getIndex(), null);
                        refresh = true;
                    }
                }
                // The last clip on a track has no right neighbour, so a change there never
                // triggers a refresh.
                if (refresh && rightClip != null) {
                    ClipTrackPair<NvsVideoClip, NvsVideoTrack> rightClipEntry = getClipWrapper(rightClip);
                    if (rightClipEntry != null) {
                        //修改前一个转场后，需要重设置后面一个视频的关键帧
                        if (rightClip.isKeyFramesAvailable() && rightClip.isResetKeyFrame()) {
                            refreshClipEffects((CLIP) rightClip, rightClipEntry.clip);
                        }

                    }
                }
            }
        }
    }

    /**
     * Leg shaping needs a leg zoom above 1; a zoom of 1.0 counts as no effect. The model values
     * are copied into a fresh PrettifyLeg. An existing filter gets new targets and, when not
     * seeking, is marked dirty with manual mode off.
     */
    public final void applyPrettifyLeg(@NonNull Video clip, NvsVideoClip nvsClip, boolean isTimeSeek) {
        if (nvsClip == null) {
            return;
        }
        PrettifyLeg prettifyLeg = new PrettifyLeg();
        boolean needFx = clip.getPrettifyLeg() != null && clip.getPrettifyLeg().getLegZoom() > 1f;

        if (clip.getPrettifyLeg() != null) {
            prettifyLeg.set(clip.getPrettifyLeg());
        }
        if (needFx) {
            NvsObject fx = VideoUtils.findFx(nvsClip, true, FxManager.FX_TYPE.PRETTIFY_LEG);
            if (fx == null) {
                LegAdjustFilter filter = new LegAdjustFilter();
                filter.prettifyLeg.set(prettifyLeg);
                VideoUtils.addCustomRendererFx(nvsClip, true, FxManager.FX_TYPE.PRETTIFY_LEG, filter);
            } else {
                LegAdjustFilter filter = (LegAdjustFilter) fx.getAttachment("RENDERER");
                filter.setTargetLegBottom(prettifyLeg.getLegBottom());
                filter.setTargetLegTop(prettifyLeg.getLegTop());
                filter.setTargetLegZoom(prettifyLeg.getLegZoom());
                if (!isTimeSeek) {
                    filter.dirty = true;
                    filter.manualMode = false;
                }
            }
        } else {
            // While seeking, an unneeded leg fx is kept and is only removed on a non-seek call.
            if (!isTimeSeek)
                VideoUtils.removeFxOfType(nvsClip, true, FxManager.FX_TYPE.PRETTIFY_LEG);
        }

    }


    /**
     * Returns the clip's leg filter, creating an empty one on first use; returns null when the
     * clip has no pair.
     */
    @Override
    public LegAdjustFilter getLongLegFxOnce(Video clip) {
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null) {
            return null;
        }
        NvsVideoClip nvsClip = (NvsVideoClip) clipWrapper.clip;
        NvsObject all = VideoUtils.findFx(nvsClip, true, FxManager.FX_TYPE.PRETTIFY_LEG);
        if (all == null) {
            all = VideoUtils.addCustomRendererFx(nvsClip, true, FxManager.FX_TYPE.PRETTIFY_LEG, new LegAdjustFilter());
        }
        return (LegAdjustFilter) all.getAttachment("RENDERER");
    }

    /**
     * Throws when the clip id has no pair. Otherwise it returns the existing MASK renderer, or
     * adds a MaskFxRenderer when the clip has no MASK fx.
     */
    @NonNull
    @Override
    public MaskFxRenderer getMaskFx(@NonNull RecognizeTrack clip) {
        ClipTrackPair clipWrapper = getEntryById(clip.getId());
        if (clipWrapper == null) {
            throw new IllegalArgumentException("fx exception");
        }
        NvsVideoClip nvsClip = (NvsVideoClip) clipWrapper.clip;
        MaskFxRenderer maskFx = VideoUtils.getRenderer(nvsClip, FxManager.FX_TYPE.MASK, MaskFxRenderer.class);
        if (maskFx == null) {
            NvsObject all = VideoUtils.getFxByType(nvsClip, FxManager.FX_TYPE.MASK);
            if (all == null) {
                all = VideoUtils.addRendererFx(nvsClip, FxManager.FX_TYPE.MASK, new MaskFxRenderer(clip, this.maskManager));

            }
            maskFx = (MaskFxRenderer) all.getAttachment("RENDERER");
        }
        return maskFx;
    }

    /**
     * Returns the clip's perspective renderer, creating a CrossFadeFx on first use; returns null
     * when the clip has no pair.
     */
    @Override
    public CrossFadeFx getPerspectiveFxOnce(Video clip) {
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null) {
            return null;
        }
        NvsVideoClip nvsClip = (NvsVideoClip) clipWrapper.clip;
        NvsObject all = VideoUtils.findFx(nvsClip, true, FxManager.FX_TYPE.PERSPECTIVE);
        if (all == null) {
            all = VideoUtils.addCustomRendererFx(nvsClip, true, FxManager.FX_TYPE.PERSPECTIVE, new CrossFadeFx());
        }
        return (CrossFadeFx) all.getAttachment("RENDERER");
    }

    /**
     * Reuses the lock's SDK track or creates it. It detaches the original right video before
     * adding the left, frozen and right pieces at their own in points, so the new pieces are not
     * laid over the clip they replace.
     */
    @Override
    public void lockFrame(List<? extends Track> track, FrameLock lock) {
        Track oritrack = lock.getTrack();
        NvsTrackInfo<NvsVideoTrack> info = this.getTrack(oritrack.getId());
        NvsVideoTrack nvsTrack = info != null ? info.nvsTrack : (NvsVideoTrack) this.getOrCreateTrack(track, (TRACK) oritrack);
        this.detachClip((CLIP) lock.getOriginRightVideo(), true);
        //attachFrontClip
        Clip lockLeftClip = lock.getLeftVideo();
        if (lockLeftClip != null) {
            this.addClipToTrack((CLIP) lockLeftClip, nvsTrack, lockLeftClip.getInPoint());
        }
        Clip lockFrameClip = lock.getFrameVideo();
        this.addClipToTrack((CLIP) lockFrameClip, nvsTrack, lockFrameClip.getInPoint());
        Clip lockRightClip = lock.getRightVideo();
        //addBackClip
        if (lockRightClip != null) {
            this.addClipToTrack((CLIP) lockRightClip, nvsTrack, lockRightClip.getInPoint());
        }
    }

    /**
     * Same in point handling as the Object overload: base editor, then animation, then keyframed
     * fx.
     */
    @Override
    public void changeInPoint(Clip clip, long newPoint) {
        super.changeInPoint((CLIP) (Video) clip, newPoint);
        applyAnime((CLIP) (Video) clip);
        refreshKeyFrame((CLIP) (Video) clip);
    }

    @Override
    public void changeTrimInPoint(Object clip, long inPoint) {
        changeTrimInPoint((CLIP) (Video) clip, inPoint);
    }

    @Override
    public void changeTrimOutPoint(Object clip, long outPoint) {
        changeTrimOutPoint((CLIP) (Video) clip, outPoint);
    }

    @Override
    public void changeTrimInPoint(Clip clip, long inPoint) {
        changeTrimInPoint((CLIP) (Video) clip, inPoint);
    }

    @Override
    public void refreshKeyFrame(Object clip) {
        refreshKeyFrame((CLIP) (Video) clip);
    }

    @Override
    public void changeOutPoint(Clip clip, long outPoint) {
        super.changeOutPoint((CLIP) (Video) clip, outPoint);
        applyAnime((CLIP) (Video) clip);
        refreshKeyFrame((CLIP) (Video) clip);
    }

    @Override
    public void changeTrimOutPoint(Clip clip, long outPoint) {
        changeTrimOutPoint((CLIP) (Video) clip, outPoint);
    }

    /**
     * Logs the SDK clip's in and out points, or the missing clip's id when it has no pair.
     */
    @Override
    public void printVideoMsg(Video videoClip) {
        ClipTrackPair<NvsVideoClip, NvsVideoTrack> clipWrapper = getClipWrapper(videoClip);
        if (clipWrapper != null) {
            AppLog.infoAll("printVideoMsg", "inpoint = " + clipWrapper.clip.getInPoint() + "\noutPoint = " + clipWrapper.clip.getOutPoint());
        } else {
            AppLog.infoAll("printVideoMsg", "not found clip: " + videoClip.getId());
        }

    }

    @Override
    public void changeSpeed(Track oldTrack, Track newTrack, Clip clip, double speed) {
        super.changeSpeed((TRACK) (VideoTrack) oldTrack, (TRACK) (VideoTrack) newTrack, (CLIP) (Video) clip, speed);
        applyAnime((CLIP) (Video) clip);
        refreshKeyFrame((CLIP) (Video) clip);
    }

    /**
     * Rebinds renderers on existing fx to the clip instances from a restored record. A
     * RecognizeTrack with no pair is searched for among the tracking operators' SDK clips. When
     * neither finds an NvsVideoClip, the labelled break skips the recognize part and goes on to
     * the tracking part.
     */
    @Override
    public void read(AbsRecord record) {
        for (Clip clip : record.getClips()) {
            recognize:
            if (clip instanceof RecognizeTrack && clip instanceof RecognizeTrack) {
                ClipTrackPair<NvsVideoClip, NvsVideoTrack> clipWrapper = getClipWrapper((Video) clip);
                NvsVideoClip nvsClip;
                if (clipWrapper == null) {
                    if (this.trackingOperators == null)
                        break recognize;
                    NvsClip found = null;
                    // Operators are asked in map iteration order, and the first one that returns a
                    // clip for this id wins.
                    for (TrackingOperator op : trackingOperators.values()) {
                        found = op.getNvsClip(clip.getId());
                        if (found != null) {
                            break;
                        }
                    }
                    if (!(found instanceof NvsVideoClip))
                        break recognize;
                    nvsClip = (NvsVideoClip) found;
                } else {
                    nvsClip = clipWrapper.clip;
                }
                RecognizeTrack rclip = (RecognizeTrack) clip;
                NvsObject all = VideoUtils.getFxByType(nvsClip, FxManager.FX_TYPE.MASK);
                if (all != null) {
                    // The mask renderer, its mask loader and its mask data are all pointed at the
                    // new RecognizeTrack, so none of them keeps reading the replaced instance.
                    MaskFxRenderer attachment = (MaskFxRenderer) all.getAttachment("RENDERER");
                    attachment.clip = rclip;
                    ((ClipMaskProcessor) attachment.maskLoader).clip = rclip;
                    attachment.maskData.bindClip(rclip);
                }
                NvsObject loaderObj = VideoUtils.getFxByType(nvsClip, FxManager.FX_TYPE.PRE_LOADER);
                if (loaderObj != null) {

                    TextureFrameFilter filter = (TextureFrameFilter) loaderObj.getAttachment("RENDERER");
                    Clip current = (Clip) filter.clip;
                    // The preloader is rebound only when its current clip has the same id,
                    // together with its time aligner and every segment frame loader.
                    if (TextUtils.equals(((Clip) rclip).getId(), current.getId())) {
                        filter.clip = rclip;
                        filter.timeAligner.setClip(rclip);
                        FeatureLoaderMap loaderMap = filter.featureLoaders;
                        for (Map.Entry<?, ?> entry : loaderMap.loaders.entrySet()) {
                            ((SegFrameLoader) entry.getValue()).bindClip(rclip);
                        }
                    }
                }
            }
            // For tracking clips with a pair, the restored tracking item and each of its 3D items
            // are added to the existing TRACKING renderer.
            if (clip instanceof ITrackingItem && clip instanceof ITrackingItem) {
                ClipTrackPair clipWrapper = getClipWrapper((Video) clip);
                if (clipWrapper == null) {
                    continue;
                }
                ITrackingItem ITrackingItem = (ITrackingItem) clip;
                NvsObject fx = VideoUtils.getFxByType((NvsVideoClip) clipWrapper.clip, FxManager.FX_TYPE.TRACKING);
                if (fx != null) {
                    Tracking3DRenderer attachment = (Tracking3DRenderer) fx.getAttachment("RENDERER");
                    attachment.addTrackingItem(ITrackingItem);
                    for (AbsTracking3DItem item3d : ITrackingItem.getTracking3DItems()) {
                        attachment.add3DItem(item3d);
                    }
                }
            }
        }
    }

    /**
     * A null clip removes the timeline-wide filter. A clip without a pair returns without removing
     * anything.
     */
    @Override
    public void removeAllFilter(CLIP clip) {
        NvsVideoClip nvsClip = null;
        if (clip != null) {
            ClipTrackPair clipWrapper = getClipWrapper(clip);
            if (clipWrapper == null) {
                return;
            }
            nvsClip = (NvsVideoClip) clipWrapper.clip;
        }
        removeFilterFx(nvsClip);
    }

    /**
     * Removes the CHROMA_MASK fx of the clip.
     */
    @Override
    public void removeChromaSeg(Video clip) {
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null) {
            return;
        }
        NvsVideoClip nvsClip = (NvsVideoClip) clipWrapper.clip;
        VideoUtils.removeFx(nvsClip, FxManager.FX_TYPE.CHROMA_MASK);
    }

    @Override
    public void removeMaskFx(@NonNull CLIP clip) {
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper != null) {
            NvsVideoClip nvsClip = (NvsVideoClip) clipWrapper.clip;
            VideoUtils.removeFx(nvsClip, FxManager.FX_TYPE.MASK);
        }
    }

    @Override
    public void removeTransparentVideoFx(Clip clip) {
        ClipTrackPair clipWrapper = getEntryById(clip.getId());
        if (clipWrapper == null)
            return;

        NvsVideoClip vc = (NvsVideoClip) clipWrapper.clip;
        VideoUtils.removeFxOfType(vc, true, FxManager.FX_TYPE.VIDEO_TRANSPARENT);
    }


    /**
     * Clears the mask cache of every clip in clipEntries that has a MASK renderer, passing the
     * same update and progress to each.
     */
    @Override
    public void resetMaskCacheInstantly(RecognizedMap update, int progress) {
        for (Map.Entry<String, ClipTrackPair<NvsVideoClip, NvsVideoTrack>> clipEntry : ((Map<String, ClipTrackPair<NvsVideoClip, NvsVideoTrack>>) this.clipEntries).entrySet()) {
            NvsVideoClip clip = clipEntry.getValue().clip;
            MaskFxRenderer maskFx = VideoUtils.getRenderer(clip, FxManager.FX_TYPE.MASK, MaskFxRenderer.class);
            if (maskFx != null) {
                maskFx.clearCache(update, progress);
            }
        }
    }

    /**
     * Re-runs the tracking item sync for one clip.
     */
    @Override
    public void resetTracking3DStickers(@NonNull Video clip) {
        ClipTrackPair clipWrapper = this.getClipWrapper(clip);
        if (clipWrapper == null) {
            return;
        }
        NvsVideoClip nvsClip = (NvsVideoClip) clipWrapper.clip;
        this.applyTrackingItems(clip, nvsClip);
    }

    /**
     * Detaches the old clip and attaches it again on the same SDK track. A non-Master clip is
     * placed at its in point, while for a Master clip the new clip is passed as the position
     * argument.
     */
    @Override
    public void reverse(CLIP oldClip, CLIP newClip) {
        ClipTrackPair entry = this.getClipWrapper(oldClip);
        if (entry == null) {
            return;
        }
        NvsVideoTrack nvsTrack = (NvsVideoTrack) entry.track;
        this.detachClip(oldClip, true);
        this.addClipToTrack(oldClip, nvsTrack, !(oldClip instanceof Master) ? Long.valueOf(oldClip.getInPoint()) : (Object) newClip);
    }

    /**
     * Does nothing when the clip has no panorama fx; otherwise hands the bitmap and near plane to
     * its sticker renderer.
     */
    @Override
    public void setTrackingInstanceMask(Video clip, Bitmap bitmap, float nearPlane) {
        ClipTrackPair clipWrapper = this.getClipWrapper(clip);
        if (clipWrapper == null)
            return;
        NvsVideoClip vc = (NvsVideoClip) clipWrapper.clip;
        NvsObject fx = VideoUtils.getFxByType(vc, FxManager.FX_TYPE.TRACKING_PANORAMA);
        if (fx == null)
            return;
        Sticker3DRenderer renderer = (Sticker3DRenderer) fx.getAttachment("RENDERER");
        renderer.applyBitmap(bitmap, nearPlane);
    }

    /**
     * Does nothing when the clip has no panorama fx; otherwise passes the alpha value to
     * setNearPlane of its sticker renderer.
     */
    @Override
    public void setTrackingPanoramaAlpha(Video clip, float alpha) {
        ClipTrackPair clipWrapper = getClipWrapper(clip);
        if (clipWrapper == null)
            return;

        NvsVideoClip vc = (NvsVideoClip) clipWrapper.clip;
        NvsObject fx = VideoUtils.getFxByType(vc, FxManager.FX_TYPE.TRACKING_PANORAMA);
        if (fx == null)
            return;
        Sticker3DRenderer renderer = (Sticker3DRenderer) fx.getAttachment("RENDERER");
        renderer.setNearPlane(alpha);
    }

    @Override
    public void showBeautyAnim(CLIP clip) {
        ClipTrackPair clipWrapper = this.getClipWrapper(clip);
        if (clipWrapper == null)
            return;
        EffectBinding binding = this.effectRenderer;
        NvsVideoClip nvsClip = (NvsVideoClip) clipWrapper.clip;
    }

    /**
     * Showing saves every SDK clip's opacity and sets it to zero; hiding restores the saved values
     * and empties the map. Calls must alternate, because a second show in a row clears the map and
     * then records the already zeroed opacities.
     */
    @Override
    public void showOnlyMasterAndMaskPic(MaskPicInPic maskPicInPic, boolean isShow) {
        if (isShow) {
            this.clipOpacities.clear();
            for (ClipTrackPair clipWrapper : ((Map<String, ClipTrackPair>) this.clipEntries).values()) {
                NvsVideoClip nvsClip = (NvsVideoClip) clipWrapper.clip;
                this.clipOpacities.put(nvsClip, nvsClip.getOpacity());
                nvsClip.setOpacity(0.0f);
            }
        } else {
            for (Map.Entry<NvsVideoClip, Float> it : this.clipOpacities.entrySet()) {
                it.getKey().setOpacity(it.getValue());
            }
            this.clipOpacities.clear();
        }
    }

    /**
     * After the base split, both halves get their animation and keyframed fx rebuilt, since each
     * now covers a different time range.
     */
    @Override
    public void splitClip(List overlayTracks, Object track, Object frontClip, Object rearClip, long posInTimeline) {
        VideoTrack videoTrack = (VideoTrack) track;
        splitClip2((Video) frontClip, (Video) rearClip, posInTimeline);
        applyAnime((CLIP) (Video) frontClip);
        refreshKeyFrame((CLIP) (Video) frontClip);
        applyAnime((CLIP) (Video) rearClip);
        refreshKeyFrame((CLIP) (Video) rearClip);
    }

    /**
     * Ensures an AnimRenderer on the clip, sets its callback, target view and stage, then asks the
     * editor context to refresh.
     */
    @Override
    public void startEffectAnim(CLIP effect, AnimCallback animCallback) {
        ClipTrackPair clipWrapper = getClipWrapper(effect);
        if (clipWrapper == null) {
            return;
        }
        EffectBinding binding = this.effectRenderer;
        NvsVideoClip nvsClip = (NvsVideoClip) clipWrapper.clip;
        if (VideoUtils.getFxByType(nvsClip, FxManager.FX_TYPE.EFFECT_ANIM) == null) {
            VideoUtils.addRendererFx(nvsClip, FxManager.FX_TYPE.EFFECT_ANIM, new AnimRenderer());
        }
        AnimRenderer renderer = VideoUtils.getRenderer(nvsClip, FxManager.FX_TYPE.EFFECT_ANIM, AnimRenderer.class);
        VideoMetrics provider = binding.editorContext;
        renderer.listener.set(animCallback);
        renderer.targetView = provider;
        renderer.stage = 1;
        provider.refresh();
    }

    /**
     * Deletes the rear piece, trims the front piece out to its model end, then rebuilds the
     * front's animation and keyframed fx.
     */
    @Override
    public void unSplitClip(Object frontClip, Object rearClip) {
        delete((CLIP) (Video) rearClip);
        changeTrimOutPoint((CLIP) (Video) frontClip, ((Video) frontClip).getEnd());
        applyAnime((CLIP) (Video) frontClip);
        refreshKeyFrame((CLIP) (Video) frontClip);
    }


    /**
     * Tracking fx are cleared before the base removal so operators drop their origin clips. A pair
     * with a null SDK clip returns without calling the base removal; an unknown id still goes to
     * it.
     */
    @Override
    public void removeClipById(String clipId, boolean unlock) {
        ClipTrackPair clipWrapper = getEntryById(clipId);
        NvsVideoClip nvsClip = null;
        if (clipWrapper != null) {
            nvsClip = (NvsVideoClip) clipWrapper.clip;
            if (nvsClip == null) {
                return;
            }
            clearTrackingEffects(nvsClip);
        }
        super.removeClipById(clipId, unlock);
    }




    /**
     * Adapters from the base editor's generic track and clip calls to the video track API; each
     * casts to the video SDK types.
     */
    @Override
    public NvsClip insertClip2(NvsTrack nvsTrack, String filePath, long in, long trimOut, int index) {
        return this.insertVideoClip((NvsVideoTrack) nvsTrack, filePath, in, trimOut, index);
    }

    /**
     * Inserts a new video track at the index and returns it.
     */
    @Override
    public NvsTrack getTrackByIndex(int index) {
        return this.insertVideoTrack(index);
    }

    @Override
    public NvsClip insertTrimmedClip(NvsTrack nvsTrack, String filePath, long in, long trimIn, long trimOut) {
        return this.addVideoClip((NvsVideoTrack) nvsTrack, filePath, in, trimIn, trimOut);
    }

    @Override
    public NvsClip getClipAt(NvsTrack nvsTrack, int index) {
        return ((NvsVideoTrack) nvsTrack).getClipByIndex(index);
    }

    @Override
    public NvsTrack createTrack() {
        return this.appendVideoTrack();
    }

    @Override
    public void removeNvsTrack(NvsTrack track) {
        this.removeVideoTrack((NvsVideoTrack) track);
    }

    @Override
    public void attachSplitClip(Clip clip, NvsClip nvsClip, NvsTrack nvsTrack) {
        initClipEffects((CLIP) (Video) clip, (NvsVideoClip) nvsClip, (NvsVideoTrack) nvsTrack);
    }

    @Override
    public ClipTrackPair getClipEntry(Clip clip) {
        return getClipWrapper((Video) clip);
    }

    @Override
    public ClipTrackPair<NvsVideoClip, NvsVideoTrack> getEntryById(String clipId) {
        return (ClipTrackPair<NvsVideoClip, NvsVideoTrack>) this.clipEntries.get(clipId);
    }

    public NvsVideoClip addVideoClip(NvsVideoTrack nvsVideoTrack, String filePath, long in, long trimIn, long trimOut) {
        return nvsVideoTrack.addClip(filePath, in, trimIn, trimOut);
    }

    public NvsVideoTrack appendVideoTrack() {
        return this.timeline.appendVideoTrack();
    }

    /**
     * Every model lookup in this class goes by clip id into clipEntries.
     */
    public ClipTrackPair<NvsVideoClip, NvsVideoTrack> getClipWrapper(Video clip) {
        return this.getEntryById(clip.getId());
    }

    public NvsVideoClip insertVideoClip(NvsVideoTrack nvsVideoTrack, String filePath, long in, long trimIn, int index) {
        return nvsVideoTrack.insertClip(filePath, in, trimIn, index);
    }

    public NvsVideoTrack insertVideoTrack(int index) {
        return this.timeline.insertVideoTrack(index);
    }

    /**
     * Shared rebuild used by refreshKeyFrame and the transition pass: matrix first, then opacity,
     * adjust and overlay fx.
     */
    public void refreshClipEffects(CLIP clip, NvsVideoClip nvsClip) {
        applyClipMatrix(clip, nvsClip);
        this.opacityHelper.resetFx(clip, this.opacityHelper.createFx(nvsClip));
        this.adjustHelper.applyAdjustments(clip, nvsClip);
        this.overlayHelper.resetFx(clip, this.overlayHelper.createLutFx(nvsClip));
    }

    /**
     * The timeline removes tracks by index, so the track's current index is read at the moment of
     * removal.
     */
    public void removeVideoTrack(NvsVideoTrack track) {
        this.timeline.removeVideoTrack(track.getIndex());
    }

    /**
     * A null clip means the timeline-wide filter, which is removed only when one is referenced. A
     * clip has its FILTER fx removed.
     */
    public final void removeFilterFx(NvsVideoClip nvsClip) {
        if (nvsClip == null) {
            NvsTimelineVideoFx filterTimelineFx = this.filterTimelineFx;
            if (filterTimelineFx != null) {
                this.timeline.removeTimelineVideoFx(filterTimelineFx);
            }
        } else {
            VideoUtils.removeFx(nvsClip, FxManager.FX_TYPE.FILTER);
        }
    }
}

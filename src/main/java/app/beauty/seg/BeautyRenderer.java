/*
 * Renders beauty and makeup effects onto a video frame texture through one STMobileEffectNative
 * instance. It uses face detection results loaded from cached segmentation frames rather than
 * detecting on the frame itself. Callers run init to create the native instance before rendering
 * and release to destroy it afterwards. For each frame, tryRenderCached resets and reapplies the
 * clip's Beauty settings with applyBeauty, loads the BEAUTY feature frames, adapts the first
 * detection's STHumanAction to the input texture and hands it to render. The native instance is
 * the only shared state, so settings from one applyBeauty call stay in effect until the next one.
 */
package app.beauty.seg;

import android.content.Context;

import com.meicam.sdk.NvsCustomVideoFx;
import com.sensetime.stmobile.STMobileEffectNative;
import com.sensetime.stmobile.model.STEffectRenderInParam;
import com.sensetime.stmobile.model.STEffectRenderOutParam;
import com.sensetime.stmobile.model.STEffectTexture;
import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.params.STResultCode;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.beauty.Beauty;
import com.eltator.library.video.bean.beauty.SingleMakeup;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.recognize.beauty.reco.bean.BeautySegDetection;

import app.core.VideoUtils;
import app.beauty.manager.BeautyManager;
import app.log.AppLog;
import beauty.cache.render.BeautyCache;
import app.filter.seg.FeatureLoaderMap;
import app.seg.info.SegFrameInfo;
import app.filter.seg.loader.SegFrameLoader;
import app.video.effect.model.StBeautyEffect;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public final class BeautyRenderer implements BeautyCache {
    /**
     * Beauty type ids that applyBeauty sets to strength 0 before applying a clip's own values; an
     * id missing from this list keeps whatever strength an earlier clip gave it unless the new
     * Beauty sets it again.
     */
    public static final Integer[] BEAUTY_TYPES = {101, 102, 103, 201, 202, 203, 204, 205, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 314, 315, 316, 317, 318, 319, 320, 321, 322, 323, 324, 601, 602, 603, 604};

    /**
     * Makeup type ids whose material applyBeauty unloads by passing null, under the same reset
     * rule as BEAUTY_TYPES.
     */
    public static final Integer[] MAKEUP_TYPES = {401, 402, 403, 404, 405, 406, 407, 408, 409, 410};

    /**
     * Native effect handle shared by every method here; it is usable only between init and
     * release.
     */
    public final STMobileEffectNative effectNative = new STMobileEffectNative();

    /**
     * Wraps the two GL texture ids as STEffectTexture objects of the same width and height, and
     * passes rotation for both rotation arguments of the in-param. Returns true only when the
     * native result equals ST_OK; any other code only shows up in the log.
     */
    public final boolean render(int width, int height, int rotation, int inputTexId, int outputTexId, STHumanAction humanAction) {
        Intrinsics.checkNotNullParameter(humanAction, "humanAction");
        STEffectTexture inputTexture = new STEffectTexture(inputTexId, width, height, 0);
        STEffectTexture outputTexture = new STEffectTexture(outputTexId, width, height, 0);
        long actionStartTime = System.currentTimeMillis();
        AppLog.infoAll("StBeautyRender", Intrinsics.stringPlus("get humanAction cost time: ", System.currentTimeMillis() - actionStartTime));
        STEffectRenderInParam inParam = new STEffectRenderInParam(humanAction, null, rotation, rotation, false, null, inputTexture, null);
        STEffectRenderOutParam outParam = new STEffectRenderOutParam(outputTexture, null, null);
        // Timing starts just before the native call, so the logged total covers rendering alone.
        long currentTimeMillis = System.currentTimeMillis();
        int renderResult = this.effectNative.render(inParam, outParam, false);
        AppLog.infoAll("StBeautyRender", Intrinsics.stringPlus("render result: ", Integer.valueOf(renderResult)) + "   cost time total: " + (System.currentTimeMillis() - currentTimeMillis));
        return renderResult == STResultCode.ST_OK.getResultCode();
    }

    @Override // beauty.cache.render.BeautyCache
    public void init() {
        // Creates the native instance with the application context; a failed result is only
        // logged, and nothing is thrown or returned to the caller.
        int createInstance = this.effectNative.createInstance(VideoUtils.appContext, 0);
        AppLog.infoAll("StBeautyRender", "stMobileEffectNative createInstance:" + (createInstance == STResultCode.ST_OK.getResultCode() ? "成功" : "失败") + " , resultCode = " + createInstance);
    }

    @Override // beauty.cache.render.BeautyCache
    public void release() {
        // Destroys the native instance; init must run again before the next render.
        this.effectNative.destroyInstance();
    }

    /**
     * Brings the native state in line with exactly one Beauty. It first zeroes every id in
     * BEAUTY_TYPES and unloads every id in MAKEUP_TYPES, then sets the clip's own effects and
     * makeups. The native instance keeps settings between calls, so without this reset, effects
     * from a previously rendered clip would carry over into this one.
     */
    public final void applyBeauty(Beauty beauty) {
        Intrinsics.checkNotNullParameter(beauty, "beauty");
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder beautyResults = new StringBuilder();
        for (int beautyType : BEAUTY_TYPES) {
            STMobileEffectNative effectNative = this.effectNative;
            // The return code of each reset call is recorded next to its id.
            beautyResults.append(" " + beautyType + ":" + effectNative.setBeautyStrength(beautyType, 0.0f) + " ");
        }
        AppLog.debug("StBeautyRender", "清空美颜特效，所有值置为0，数量：" + BEAUTY_TYPES.length + "  耗时:" + (System.currentTimeMillis() - currentTimeMillis));
        long makeupClearStart = System.currentTimeMillis();
        StringBuilder makeupResults = new StringBuilder();
        for (int makeupType : MAKEUP_TYPES) {
            STMobileEffectNative effectNative = this.effectNative;
            makeupResults.append(" " + makeupType + ":" + effectNative.setBeauty(makeupType, null) + " ");
        }
        AppLog.debug("StBeautyRender", Intrinsics.stringPlus("清空美妆素材result:", makeupResults) + "  耗时:" + (System.currentTimeMillis() - makeupClearStart));
        System.currentTimeMillis();
        Map<String, Float> beautyEffects = beauty.getBeautyEffects();
        Intrinsics.checkNotNullExpressionValue(beautyEffects, "beauty.beautyEffects");
        // Each effect key is looked up in BeautyManager; a key with no StBeautyEffect, or one
        // whose beautyType is -1, is skipped and so stays at the zero set above. Map values pass
        // through convertValue before they reach the native strength.
        for (Map.Entry<String, Float> entry : beautyEffects.entrySet()) {
            String key = entry.getKey();
            Intrinsics.checkNotNullExpressionValue(key, "entry.key");
            StBeautyEffect stBeautyEffect = (StBeautyEffect) BeautyManager.INSTANCE.getValue(key);
            if (!(stBeautyEffect == null || stBeautyEffect.beautyType == -1)) {
                STMobileEffectNative effectNative = this.effectNative;
                int beautyType = stBeautyEffect.beautyType;
                Float value = entry.getValue();
                Intrinsics.checkNotNullExpressionValue(value, "entry.value");
                effectNative.setBeautyStrength(beautyType, stBeautyEffect.convertValue(value.floatValue()));
            }
        }
        Map<String, SingleMakeup> makeups = beauty.getMakeups();
        Intrinsics.checkNotNullExpressionValue(makeups, "beauty.makeups");
        // For each makeup, the material is loaded from the app's assets by its resource path under
        // its makeup id, and the strength for that same id is set afterwards from getCurrentValue.
        for (Map.Entry<String, SingleMakeup> makeupEntry : makeups.entrySet()) {
            long makeupStart = System.currentTimeMillis();
            StringBuilder makeupLog = new StringBuilder();
            STMobileEffectNative effectNative = this.effectNative;
            int makeupId = makeupEntry.getValue().getMakeupId();
            String resourceModel = makeupEntry.getValue().getResourceModel();
            Context context = VideoUtils.appContext;
            makeupLog.append(effectNative.setBeautyFromAssetsFile(makeupId, resourceModel, context.getAssets()));
            makeupLog.append(" makeupId:");
            makeupLog.append(makeupEntry.getValue().getMakeupId());
            makeupLog.append(" path:");
            makeupLog.append((Object) makeupEntry.getValue().getResourceModel());
            makeupLog.append(" 耗时:");
            makeupLog.append(System.currentTimeMillis() - makeupStart);
            AppLog.debug("StBeautyRender", Intrinsics.stringPlus("安装美妆素材result:", makeupLog));
            System.currentTimeMillis();
            this.effectNative.setBeautyStrength(makeupEntry.getValue().getMakeupId(), makeupEntry.getValue().getCurrentValue());
        }
    }

    @Override // beauty.cache.render.BeautyCache
    public boolean tryRenderCached(Video video, NvsCustomVideoFx.RenderContext renderContext, FeatureLoaderMap loadManager) throws InterruptedException, ExecutionException {
        Intrinsics.checkNotNullParameter(video, "video");
        Intrinsics.checkNotNullParameter(renderContext, "renderContext");
        Intrinsics.checkNotNullParameter(loadManager, "loadManager");
        Intrinsics.checkNotNullParameter(video, "video");
        Beauty beauty = video.getBeauty();
        Intrinsics.checkNotNullExpressionValue(beauty, "video.beauty");
        applyBeauty(beauty);
        NvsCustomVideoFx.VideoFrame inputVideoFrame = renderContext.inputVideoFrame;
        boolean isUpsideDownTexture = inputVideoFrame.isUpsideDownTexture;
        int inputTexId = inputVideoFrame.texId;
        int outputTexId = renderContext.outputVideoFrame.texId;
        int width = inputVideoFrame.width;
        int height = inputVideoFrame.height;
        FeatureEnum featureEnum = FeatureEnum.BEAUTY;
        Intrinsics.checkNotNullParameter(featureEnum, "featureEnum");
        // Only the loader registered for FeatureEnum.BEAUTY is consulted; the frames list stays
        // null when there is no such loader or it has no current frames.
        SegFrameLoader segFrameLoader = loadManager.loaders.get(featureEnum);
        ArrayList frames = null;
        if (segFrameLoader != null) {
            SegFrameInfo currentFrames = segFrameLoader.getCurrentFrames();
            if (currentFrames != null) {
                ArrayList loadedFrames = new ArrayList();
                // Paths whose loadFrame returns null are dropped, so the loaded list can be
                // shorter than applySegFramePaths, or empty.
                Iterator<String> iterator = currentFrames.applySegFramePaths.iterator();
                while (iterator.hasNext()) {
                    Object frame = segFrameLoader.loadFrame(iterator.next());
                    if (frame != null) {
                        loadedFrames.add(frame);
                    }
                }
                frames = loadedFrames;
            }
        }
        if (VideoUtils.isEmptyList(frames)) {
            return false;
        }
        Intrinsics.checkNotNull(frames);
        // Only the first loaded frame is used; the cast expects the BEAUTY loader to yield
        // BeautySegDetection objects, which BeautySegFrameReader produces.
        BeautySegDetection beautySegFrame = (BeautySegDetection) frames.get(0);
        STHumanAction stHumanAction = beautySegFrame.getStHumanAction();
        // The detection is in the coordinates of the image it was made on. It is mirrored across
        // that image's width, rotated by rotation type 2 (ST_CLOCKWISE_ROTATE_180, as the check
        // message names it), then resized by one factor from the widths. Example: a detection made
        // on a 360-wide image and used on a 720-wide texture is resized by 720 / 360 = 2.0.
        STHumanAction humanAction = STHumanAction.humanActionMirror(beautySegFrame.getImgWidth(), stHumanAction);
        Intrinsics.checkNotNullExpressionValue(humanAction, "humanActionMirror(validDetection.imgWidth, humanAction)");
        STHumanAction humanAction2 = STHumanAction.humanActionRotate(beautySegFrame.getImgWidth(), beautySegFrame.getImgHeight(), 2, false, humanAction);
        Intrinsics.checkNotNullExpressionValue(humanAction2, "humanActionRotate(\n            validDetection.imgWidth,\n            validDetection.imgHeight,\n            STRotateType.ST_CLOCKWISE_ROTATE_180, false,\n            humanAction)");
        STHumanAction humanAction3 = STHumanAction.humanActionResize((((float) width) * 1.0f) / ((float) beautySegFrame.getImgWidth()), humanAction2);
        Intrinsics.checkNotNullExpressionValue(humanAction3, "humanActionResize(\n            inputWidth * 1f / validDetection.imgWidth,\n            humanAction)");
        // Rotation 0 is passed because the points have already been turned above.
        return render(width, height, 0, inputTexId, outputTexId, humanAction3);
    }
}

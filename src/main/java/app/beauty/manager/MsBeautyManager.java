/*
 * Keeps the table of beauty and shape settings keyed by beautyId and starts the face model
 * loading. setListener calls loadModelAsync and then fills the table, choosing between two item
 * sets by whether NvsStreamingContext reports the AR module. loadModelAsync submits a
 * ModelInitTask to the IO executor, and that task and ModelInitRetryTask share initAttempts to
 * bound retries.
 */
package app.beauty.manager;

import com.meicam.sdk.NvsStreamingContext;

import app.core.common.provider.ConfigService;
import app.core.common.provider.ServiceMarker;
import app.log.AppLog;
import app.core.AppExecutors;
import app.video.effect.model.MsBeautyEffect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 美型模式
 */
public final class MsBeautyManager implements ConfigService {

    /**
     * 初始化可以重试的次数
     */
    static final int MAX_RETRY_TIMES  = 2;
    /**
     * Asset path of the face model; ModelInitTask opens it from assets and keeps only its file
     * name on disk.
     */
    static final String MODE_NAME = "model/ms_face_v1.2.1.model";

    /**
     * 记录初始化的次数
     */
    public final AtomicInteger initAttempts = new AtomicInteger(0);

    /**
     * Insertion order is kept, and adding an id again replaces its earlier entry while keeping its
     * position.
     */
    public Map<String, MsBeautyEffect> beautyItems = new LinkedHashMap<String, MsBeautyEffect>();

    /**
     * Both adders build an MsBeautyEffect and differ only in the second constructor argument: 0
     * here and 2 in addEffectItem.
     */
    public final void addBeautyItem(String beautyId, String fxValueName, float defaultValue, float multiplier, float defaultSuitableValue) {
        beautyItems.put(beautyId, new MsBeautyEffect(beautyId, 0, fxValueName, defaultValue, multiplier, defaultSuitableValue));
    }

    public final void addEffectItem(String beautyId, String fxValueName, float defaultValue, float multiplier, float defaultSuitableValue) {
        beautyItems.put(beautyId, new MsBeautyEffect(beautyId, 2, fxValueName, defaultValue, multiplier, defaultSuitableValue));
    }

    /**
     * Without the AR module nothing is submitted and only an error is logged, so no initialization
     * attempt is counted.
     */
    public final void loadModelAsync() {
        boolean hasARModule = NvsStreamingContext.hasARModule() == 1;
        if (hasARModule)
            // 在子线程中初始化人脸模型
            AppExecutors.Holder.INSTANCE.ioExecutor.submit(new ModelInitTask(this));
        else
            AppLog.error("MsBeautyManager", "sdk不支持美型功");
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final <T> T getValue(String beautyId) {

        // Unknown ids return null; the stored MsBeautyEffect is cast unchecked to the caller's T.
        return (T) beautyItems.get(beautyId);
    }

    @Override
    public final float getFloatOr(String beautyId, float defaultValue) {
        return 0;
    }

    @Override
    public final void setListener(ServiceMarker marker) {
        loadModelAsync();
        // 初始化美型数据，key是beautyId
        boolean hasARModule = NvsStreamingContext.hasARModule() == 1;
        // With the AR module fourteen entries are added: the four leading items plus ten shape
        // items. Each shape item pairs a default of 1 with multiplier -1, or a default of -1 with
        // multiplier 1.
        if (hasARModule) {
            // 美肤
            // 美白
            addBeautyItem("WHITENING", "Beauty Whitening", 0, 1, 0);
            addBeautyItem("STRENGTH", "Beauty Strength", 0, 1, 0);
            addBeautyItem("REDDENING", "Beauty Reddening", 0, 1, 0);
            addEffectItem("SHARPNESS", "", 0, 1, 0);
            // 瘦脸
            addBeautyItem("FACE_THIN", "Face Size Warp Degree", 1, -1, 0.0f);
            // 窄脸
            addBeautyItem("FACE_WIDTH", "Face Width Warp Degree", 1, -1, 0.0f);
            addBeautyItem("FACE_SMALL", "Face Length Warp Degree", 1, -1, 0.0f);
            addBeautyItem("EYE_SIZE", "Eye Size Warp Degree", -1, 1, 0.0f);
            addBeautyItem("EYE_DEGREE", "Eye Corner Stretch Degree", -1, 1, 0.0f);
            //美鼻
            addBeautyItem("NOSE_THIN", "Nose Width Warp Degree", 1, -1, 0.0f);
            addBeautyItem("NOSE_LENGTH", "Nose Length Warp Degree", -1, 1, 0.0f);
            // 下巴长度
            addBeautyItem("CHIN", "Chin Length Warp Degree", -1, 1, 0.0f);
            // 嘴巴
            addBeautyItem("MOUTH", "Mouth Size Warp Degree", 1, -1, 0.0f);
            // 额头
            addBeautyItem("FOREHEAD", "Forehead Height Warp Degree", -1, 1, 0.0f);
        } else {
            // Without the AR module only the same four ids are added, three of them with fx names
            // lacking the Beauty prefix.
            addBeautyItem("WHITENING", "Whitening", 0, 1, 0);
            addBeautyItem("STRENGTH", "Strength", 0, 1, 0);
            addBeautyItem("REDDENING", "Reddening", 0, 1, 0);
            addEffectItem("SHARPNESS", "", 0, 1, 0);
        }
    }

}

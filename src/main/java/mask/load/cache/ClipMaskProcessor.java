/*
 * Gathers mask file paths for one track at a given time, keyed by feature. It owns one
 * FeatureMaskCache for each of ORIGIN, HUMAN, HEAD and CUSTOM, plus a BitmapCache with scale
 * factor 1, and release frees them all. collectMasks picks the active feature with selectFeature.
 * It then either looks up that feature, falling back to earlier pages, or reads every cache at the
 * exact frame.
 */
package mask.load.cache;

import android.util.Pair;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.bean.range.ICategoryRange;
import com.eltator.library.video.bean.clip.MaskPicInPic;

import recognize.mask.RecognizeTrack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ClipMaskProcessor implements MaskSource {

    public RecognizeTrack clip;
    public final Map<FeatureEnum, FeatureMaskCache> featureCaches = new HashMap<>();

    public final BitmapCache bitmapCache;


    public ClipMaskProcessor(RecognizeTrack clip) {
        this.clip = clip;
        this.featureCaches.put(FeatureEnum.ORIGIN, new FeatureMaskCache(FeatureEnum.ORIGIN));
        this.featureCaches.put(FeatureEnum.HUMAN, new FeatureMaskCache(FeatureEnum.HUMAN));
        this.featureCaches.put(FeatureEnum.HEAD, new FeatureMaskCache(FeatureEnum.HEAD));
        this.featureCaches.put(FeatureEnum.CUSTOM, new FeatureMaskCache(FeatureEnum.CUSTOM));
        this.bitmapCache = new BitmapCache(1);
    }


    @Override
    public void release() {
        for (Map.Entry<FeatureEnum, FeatureMaskCache> entry : this.featureCaches.entrySet()) {
            entry.getValue().release();
        }
        this.bitmapCache.release();
    }

    public FeatureEnum selectFeature(long paramLong) {
        RecognizeTrack clip = this.clip;
        // For a background-replacing picture-in-picture clip, a single category at this time
        // overrides the clip's own selected feature. Zero or several categories fall back to
        // getSelectFeature.
        if (clip instanceof MaskPicInPic && ((MaskPicInPic) clip).isReplacingBackground()) {
            ICategoryRange maskCategoryRange = this.clip.getRecognizeCategoryRange(null);
            Map<FeatureEnum, String> stringMap = maskCategoryRange.getCategories(paramLong);
            if (stringMap != null && stringMap.size() == 1) {
                Iterator<FeatureEnum> iterator = stringMap.keySet().iterator();
                if (iterator.hasNext()) {
                    return iterator.next();
                }
            }
        }
        return this.clip.getSelectFeature();
    }

    /**
     * includeOrigin adds the ORIGIN path; byFeature chooses between the selected-feature lookup
     * and a scan of all four caches.
     */
    public Map<FeatureEnum, String> collectMasks(long frameTimeUs, boolean includeOrigin, boolean byFeature) {
        ClipMaskProcessor clipMaskProcessor = this;
        RecognizeTrack clip = clipMaskProcessor.clip;
        HashMap<FeatureEnum, String> hashMap = new HashMap<>();
        FeatureEnum selectedFeature = clipMaskProcessor.selectFeature(frameTimeUs);
        Pair featureMask;
        Pair originMask;
        if (byFeature) {
            featureMask = null;
            if (selectedFeature != null) {
                int ordinal = selectedFeature.ordinal();
                // Only features with ordinal 1 or 3 are looked up, with the lower-page fallback
                // enabled; any other selection leaves featureMask null.
                if (ordinal == 1 || ordinal == 3) {
                    featureMask = clipMaskProcessor.featureCaches.get(selectedFeature).findFrameValue(clip, frameTimeUs, true);
                }
            }
            if (featureMask != null) {
                hashMap.put(selectedFeature, (String) featureMask.second);
                // a feature mask from an earlier frame is paired with the origin mask of that frame
                if (((Integer) featureMask.first).intValue() != frameTimeUs / 33333L || includeOrigin) {
                    originMask = clipMaskProcessor.featureCaches.get(FeatureEnum.ORIGIN).findFrameValue(clip, ((Integer) featureMask.first).intValue() * 33333L, false);
                    if (originMask != null) {
                        hashMap.put(FeatureEnum.ORIGIN, (String) originMask.second);
                    }
                }
            } else if (includeOrigin) {
                originMask = clipMaskProcessor.featureCaches.get(FeatureEnum.ORIGIN).findFrameValue(clip, frameTimeUs, false);
                if (originMask != null) {
                    hashMap.put(FeatureEnum.ORIGIN, (String) originMask.second);
                }
            }
        } else {
            // Lookups here are exact-frame only, so caches with no page at this time are simply
            // absent from the result.
            for (Map.Entry<FeatureEnum, FeatureMaskCache> entry : clipMaskProcessor.featureCaches.entrySet()) {
                if (entry.getKey() != FeatureEnum.ORIGIN || includeOrigin) {
                    originMask = entry.getValue().findFrameValue(clip, frameTimeUs, false);
                    if (originMask != null) {
                        hashMap.put(entry.getKey(), (String) originMask.second);
                    }
                }
            }
        }
        return hashMap;
    }
}

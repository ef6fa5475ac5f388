/*
 * Builds results from the thumbnail timestamps in a FindThumbObject instead of from one requested
 * time. It considers only Videos that are also RecognizeTracks and appear in items. For each
 * timestamp it resolves a category, checks keepCategory and the cache entry, and emits a result
 * snapped to its 33333-unit page. It returns null when no custom object is given.
 */
package app.find.thing.processor.base;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;

import segment.thing.FindSegThingFrameResult;
import app.find.thing.FindThingProcessor;
import app.find.thing.FindThumbObject;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import app.cache.pages.LockedPageCache;
import app.recognize.frame2.FrameInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThumbnailFindProcessor implements FindThingProcessor {
    public final FeatureEnum feature;

    @Override
    public List<FindSegThingFrameResult> find(List<? extends RecognizeTrack> items, long time, boolean reverse, FindSegType type, Set<String> types, Object obj, boolean inited, String keepCategory) {

        // FindThingFilter passes this null on to its caller.
        if (obj == null) return null;

        // A non-null obj must be a FindThumbObject, or the cast throws ClassCastException.
        Map<Video, List<Long>> thumbnails = ((FindThumbObject) obj).thumbnails;
        ArrayList arrayList = new ArrayList<>();
        for (Map.Entry<Video, List<Long>> entry : thumbnails.entrySet()) {
            Video key = entry.getKey();
            if (!(key instanceof RecognizeTrack)) continue;

            RecognizeTrack maskItem = (RecognizeTrack) key;
            // Membership uses the tracks' equals, so a Video absent from items is ignored.
            if (!items.contains(maskItem)) continue;

            for (long j2 : entry.getValue()) {
                Clip clip = (Clip) maskItem;
                // Timestamps are used as given, with no conversion to the clip's internal time as
                // FrameFindProcessor does.
                Map<FeatureEnum, String> categories = maskItem.getRecognizeCategoryRange(feature).getCategories(j2);
                if (categories == null) continue;
                String lookupCategory = lookupCategory(categories);
                if (lookupCategory == null ||
                        (keepCategory != null && !Intrinsics.areEqual(keepCategory, lookupCategory)))
                    continue;

                // The map is fetched again for every timestamp, and a null map skips only that
                // timestamp.
                RecognizedMap recognizedMap = maskItem.getRecognizedMap();
                if (recognizedMap == null) continue;

                LockedPageCache cacheEntry = recognizedMap.getEntry(feature, lookupCategory);
                if (cacheEntry == null) continue;

                // For example, a thumbnail at 50000 gives page 1 and a result time of 33333.
                long j3 = j2 / 33333;
                // As in FrameFindProcessor, inited bypasses the existing-page check; here the
                // second argument to hasPage is true.
                if (!inited && cacheEntry.hasPage((int) j3, true, true)) continue;

                arrayList.add(new FindSegThingFrameResult(
                        app.video.util.VideoUtils.toSegResource(maskItem),
                        j3 * 33333,
                        clip.getId(),
                        feature,
                        lookupCategory,
                        new FrameInfo(0,false,3), type,
                        app.video.util.VideoUtils.buildLabelSet(this, type, types),
                        inited));
            }
        }
        return arrayList;
    }

    /**
     * Public and overridable, so a subclass can change how a category is chosen from the map. Here
     * it is simply the entry for this feature.
     */
    public String lookupCategory(Map<FeatureEnum, String> categories) {
        return categories.get(feature);
    }

    public ThumbnailFindProcessor(FeatureEnum mFeatureEnum) {
        feature = mFeatureEnum;
    }
}

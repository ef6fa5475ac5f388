/*
 * For each track, converts the requested time to the clip's internal timestamp and picks a mask
 * time. That mask time is the internal timestamp for IFRAME and the track's seek mask time for any
 * other type. It then looks up the track's category for the feature and emits at most one result
 * per track, snapped to a 33333-unit page. Tracks are skipped when out of range, when they lack a
 * map, category or cache entry, or when their category differs from keepCategory. The result is a
 * list that may be empty and is never null.
 */
package app.find.thing.processor.base;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;
import com.eltator.library.video.bean.clip.Clip;

import segment.thing.FindSegThingFrameResult;
import app.find.thing.FindThingProcessor;
import app.log.AppLog;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import app.cache.pages.LockedPageCache;
import app.recognize.frame2.FrameInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FrameFindProcessor implements FindThingProcessor {
    public final FeatureEnum feature;

    @Override
    public List<FindSegThingFrameResult> find(List<? extends RecognizeTrack> items, long time, boolean reverse, FindSegType type, Set<String> types, Object obj, boolean inited, String keepCategory) {
        AppLog.debug("findFrame", getClass().getSimpleName());

        ArrayList<FindSegThingFrameResult> arrayList = new ArrayList<>();
        for (RecognizeTrack item : items) {

            if (app.video.util.VideoUtils.isOutOfRange(this, time, item)) continue;

            RecognizedMap recognizedMap = item.getRecognizedMap();
            if (recognizedMap == null) continue;

            // Each track must also be a Clip, or the cast throws ClassCastException.
            long internalTimeStamp = ((Clip) item).convertInternalTimeStamp(time);
            long j3 = type == FindSegType.IFRAME ? internalTimeStamp : item.getSeekMaskTime(internalTimeStamp, internalTimeStamp);
            AppLog.debug("findFrame", "maskTime = " + j3 + "  internalTime = " + internalTimeStamp);

            Map<FeatureEnum, String> categories = item.getRecognizeCategoryRange(feature).getCategories(j3);
            if (categories == null) continue;

            String category = categories.get(feature);
            // A null keepCategory accepts any category.
            if (category == null || (keepCategory != null && !Intrinsics.areEqual(keepCategory, category))) continue;

            LockedPageCache lockedPageCache = recognizedMap.getEntry(feature, category);
            if (lockedPageCache == null) continue;

            // For example, a mask time of 70000 gives page 2, and the result time becomes 2 *
            // 33333 = 66666.
            long j5 = j3 / 33333;
            // When inited is true the page check is skipped, so pages the cache already holds are
            // emitted again.
            if (!inited && lockedPageCache.hasPage((int) j5, false, true)) continue;

            arrayList.add(new FindSegThingFrameResult(app.video.util.VideoUtils.toSegResource(item),
                    j5 * 33333, ((Clip) item).getId(), feature, category, new FrameInfo(0,false,3),
                    type, app.video.util.VideoUtils.buildLabelSet(this, type, types), inited));
        }
        return arrayList;
    }

    public FrameFindProcessor(FeatureEnum mFeatureEnum) {
        feature = mFeatureEnum;
    }
}

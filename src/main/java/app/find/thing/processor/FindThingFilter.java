/*
 * Wraps another processor and prunes its results in place. A result is removed only when it is
 * unflagged, has the CUSTOM feature, belongs to a track whose path matches its resource path, has
 * a cache entry for its category, and that entry does not contain the result's page. Every other
 * result is kept, and a null list from the wrapped processor is returned as null.
 */
package app.find.thing.processor;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import segment.thing.FindSegThingFrameResult;
import app.find.thing.FindThingProcessor;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import app.cache.pages.LockedPageCache;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FindThingFilter implements FindThingProcessor {
    public final FindThingProcessor processor;

    @Override
    public List<FindSegThingFrameResult> find(List<? extends RecognizeTrack> items, long time, boolean reverse, FindSegType type, Set<String> types, Object obj, boolean inited, String keepCategory) {
        List<FindSegThingFrameResult> list = processor.find(items, time, reverse, type, types, obj, inited, keepCategory);
        // Null passes through unchanged.
        if (list == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (FindSegThingFrameResult findSegThingFrameResult : list) {
            // Flagged frames are never pruned.
            if (findSegThingFrameResult.frameInfo.isFlagged()) {
                continue;
            }
            RecognizedMap recognizedMap = null;
            // The first track whose recognize path equals the result's resource path supplies the
            // map. A result with no matching track is kept.
            for (RecognizeTrack maskItem : items) {
                if (Intrinsics.areEqual(maskItem.getRecognizePath(), findSegThingFrameResult.segResource.resPath)) {
                    recognizedMap = maskItem.getRecognizedMap();
                    break;
                }
            }
            if (recognizedMap != null) {
                LockedPageCache cacheEntry = recognizedMap.getEntry(findSegThingFrameResult.featureEnum, findSegThingFrameResult.category);
                // Results without a cache entry, or with any feature other than CUSTOM, are kept.
                if (cacheEntry == null || findSegThingFrameResult.featureEnum != FeatureEnum.CUSTOM) {
                    continue;
                }
                // Maps the frame time to a page index; for example, 100000 / 33333 gives page 3.
                int pageIndex = (int) (findSegThingFrameResult.segThingFrameTime / 33333);
                Integer page;
                // the page lookup runs under the cache's lock
                try {
                    cacheEntry.readLock.lock();
                    // page is null exactly when the entry lacks the page, which marks the result
                    // for removal.
                    page = cacheEntry.containsPage(pageIndex, false) ? pageIndex : null;
                } finally {
                    cacheEntry.readLock.unlock();
                }
                if (page == null) {
                    arrayList.add(findSegThingFrameResult);
                }
            }
        }
        // Removes the marked results from the wrapped processor's own list, so the caller receives
        // that same list object.
        list.removeAll(arrayList);
        return list;
    }

    public FindThingFilter(FindThingProcessor mFindThingProcessor) {
        processor = mFindThingProcessor;
    }
}

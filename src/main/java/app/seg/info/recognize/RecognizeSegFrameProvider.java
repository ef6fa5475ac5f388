/*
 * Answers a seg frame loader's questions from a recognized track's map. hasFeature scans the map's
 * categories for the feature. getSegFrameInfo turns the time into a page index, then gathers that
 * page's file path from each category the track applies at that time. With no map, the answers are
 * false and null.
 */
package app.seg.info.recognize;

import android.util.Pair;

import app.cache.pages.LockedPageCache;
import app.core.common.provider.TimeProvider;
import app.seg.info.SegFrameInfo;
import app.seg.info.SegFrameProvider;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;

/**
 * The seg frames of a recognized track: at each time, the stored result files of the categories
 * the track's range applies there (for example the BEAUTY detections of a beauty clip).
 */
public final class RecognizeSegFrameProvider implements SegFrameProvider {
    public final RecognizeTrack track;

    public RecognizeSegFrameProvider(RecognizeTrack track) {
        this.track = track;
    }

    @Override
    public boolean hasFeature(FeatureEnum feature) {
        RecognizedMap map = track.getRecognizedMap();
        if (map == null) {
            return false;
        }
        for (Pair<FeatureEnum, String> category : map.listCategories()) {
            if (category.first == feature) {
                return true;
            }
        }
        return false;
    }

    @Override
    public SegFrameInfo getSegFrameInfo(long alignedTime) {
        RecognizedMap map = track.getRecognizedMap();
        if (map == null) {
            return null;
        }
        // The page is the aligned time divided by the provider's start time, truncated: e.g. 2,500
        // over 1,000 gives page 2.
        int page = (int) (alignedTime / TimeProvider.provider.getInstance().getStartTime());
        List<String> paths = new ArrayList<>();
        for (Map.Entry<FeatureEnum, String> category : track.getAllCategories(alignedTime).entrySet()) {
            LockedPageCache entry = map.getEntry(category.getKey(), category.getValue());
            // A category with no entry, or whose entry lacks this page, adds no path.
            if (entry != null && entry.containsPage(page, false)) {
                String path = entry.getPath(page);
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        // An empty list becomes null, so finding no frames looks the same as having no map.
        return paths.isEmpty() ? null : new SegFrameInfo(alignedTime, paths);
    }
}

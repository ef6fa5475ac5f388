/*
 * Runs the CUSTOM or chosen feature search, with its cache-page pruning, and then sets flag 1 on
 * the segThingFrameInfo of every remaining result. It returns the same list, or null when the
 * search returned null.
 */
package app.find.thing.processor;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import segment.thing.FindSegThingFrameResult;
import recognize.mask.RecognizeTrack;
import app.recognize.frame2.FrameInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class IframeFindProcessor extends FeatureFindProcessor {
    @Override
    public List<FindSegThingFrameResult> find(List<? extends RecognizeTrack> items, long time, boolean reverse, FindSegType type, Set<String> types, Object obj, boolean inited, String keepCategory) {
        // The parent FrameFindProcessor uses the internal timestamp directly as the mask time when
        // the type is IFRAME.
        List<FindSegThingFrameResult> list = super.find(items, time, reverse, type, types, obj, inited, keepCategory);
        if (list == null) {
            return null;
        }
        Iterator<FindSegThingFrameResult> it = list.iterator();
        while (it.hasNext()) {
            FrameInfo f = it.next().segThingFrameInfo;
            // Mutates the result objects in place, after FindThingFilter has already pruned the
            // list.
            f.flag = 1;
        }
        return list;
    }

    // bit 0 of the mask selects the default FeatureEnum.CUSTOM
    public IframeFindProcessor(FeatureEnum featureEnum, int n) {
        // For example, (null, 1) gives CUSTOM, and (X, 0) keeps X.
        super((n & 1) != 0 ? FeatureEnum.CUSTOM : featureEnum);
    }
}

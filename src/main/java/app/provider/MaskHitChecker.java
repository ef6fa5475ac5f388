/*
 * Decides whether a frame index belongs to a mask map by looking up the index list that
 * SegPlayManager.frameIndexMap holds for that map.
 */
package app.provider;

import com.eltator.library.recognize.seg.SegPlayManager;

import app.core.common.provider.ElementFilter;
import app.cache.pages.LockedPageCache;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class MaskHitChecker implements ElementFilter {
    @Override
    public boolean isAllowed(LockedPageCache maskMap, int i) {
        Intrinsics.checkNotNullParameter(maskMap, "maskMap");
        Intrinsics.checkNotNullParameter(maskMap, "maskMap");
        ArrayList<Integer> arrayList = SegPlayManager.frameIndexMap.get(maskMap);
        // A map with no entry yields false. Otherwise the list is searched linearly, so index 5 is
        // allowed only if 5 was stored for this map.
        return arrayList == null ? false : arrayList.contains(Integer.valueOf(i));
    }
}

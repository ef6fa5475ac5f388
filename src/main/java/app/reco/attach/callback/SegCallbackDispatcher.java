/*
 * Routes show and hide events for segmentation results to the callbacks whose label sets match the
 * dispatched labels. Before notifying, each dispatch updates the page cache entry for the result's
 * feature and category at its timestamp. Registrations are appended to plain ArrayLists with no
 * locking, and the dispatch methods are annotated @MainThread. Matching callbacks are gathered
 * first and invoked afterwards. unregister removes every registration of a callback regardless of
 * its labels or tag.
 */
package app.reco.attach.callback;

import androidx.annotation.MainThread;

import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import segment.result.SaveResult;
import recognize.mask.map.RecognizedMap;
import app.cache.pages.LockedPageCache;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SegCallbackDispatcher
    implements SegCallbackRegistry {

    /**
     * Every registration made by register and registerAllTypes lands here. Duplicates are kept, so
     * a callback registered twice is notified twice.
     */
    public final ArrayList<SegCallbackInfo> showCallbacks = new ArrayList();
    public final ArrayList<SegCallbackInfo> hideCallbacks = new ArrayList();

    @MainThread
    @Override
    public void dispatchShow(
        Set<String> labels,
        RecognizedMap recoMap,
        SaveResult saveResult) {

        Intrinsics.checkNotNullParameter(labels, "labels");
        Intrinsics.checkNotNullParameter(recoMap, "recoMap");
        Intrinsics.checkNotNullParameter(saveResult, "saveResult");

        long timestamp = saveResult.timestamp;
        // When no entry exists for the feature and category, this step is skipped, but the
        // callbacks still run.
        LockedPageCache entry = recoMap.getEntry(
            saveResult.featureEnum, saveResult.category);
        if (entry != null) {
            entry.clearExcluded(timestamp);
            // Unlike dispatchHide, show also evicts the page at the timestamp after clearing
            // exclusions.
            entry.evictPageAt(timestamp);
        }

        // A list, not a set: with labels {A, B} and a registration whose labels contain both, its
        // callback is added twice and onShow runs twice. The order follows the labels set's
        // iteration, then registration order.
        ArrayList showSet = new ArrayList();
        for (String label : labels) {
            Iterator iterator = this.showCallbacks.iterator();

            while (iterator.hasNext()) {
                SegCallbackInfo callbackInfo = (SegCallbackInfo)iterator.next();
                if (callbackInfo.labels.contains(label)) {
                    showSet.add(callbackInfo.callback);
                }
            }
        }

        // Callbacks run only after the scan finishes, so one that registers or unregisters here
        // does not disturb iteration over showCallbacks.
        for (SegCallback callback : (ArrayList<SegCallback>) showSet) {
            callback.onShow(recoMap, saveResult);
        }
    }

    @MainThread
    @Override
    public void dispatchHide(
        Set<String> labels,
        RecognizedMap recoMap,
        SaveResult saveResult) {

        Intrinsics.checkNotNullParameter(labels, "labels");
        Intrinsics.checkNotNullParameter(recoMap, "recoMap");
        Intrinsics.checkNotNullParameter(saveResult, "saveResult");
        long timestamp = saveResult.timestamp;
        LockedPageCache entry = recoMap.getEntry(
            saveResult.featureEnum,
            saveResult.category);
        // Hide only clears exclusions at the timestamp and does not evict the page.
        if (entry != null) {
            entry.clearExcluded(timestamp);
        }

        ArrayList hideSet = new ArrayList();
        for (String label : labels) {
            // Matches against the same registrations that dispatchShow uses, with the same
            // duplicate behaviour.
            Iterator hideIterator = this.showCallbacks.iterator();
            while (hideIterator.hasNext()) {
                SegCallbackInfo callbackInfo = (SegCallbackInfo)hideIterator.next();
                if (callbackInfo.labels.contains(label)) {
                    hideSet.add(callbackInfo.callback);
                }
            }
        }

        for (SegCallback callback : (ArrayList<SegCallback>) hideSet) {
            callback.onHide(recoMap, saveResult);
        }
    }

    @Override
    public void unregister(SegCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Matches are collected first and removed afterwards, because removing from an ArrayList
        // inside its for-each loop would throw ConcurrentModificationException.
        List showList = new ArrayList();

        for (SegCallbackInfo info : showCallbacks) {
            // Compares callbacks with equals, so all registrations of the callback under any label
            // or tag go. A callback that was never registered leaves both lists unchanged.
            if (Intrinsics.areEqual(info.callback, callback)) {
                showList.add(info);
            }
        }

        showCallbacks.removeAll(showList);
        // Cleared so the list holds only the hideCallbacks matches for the second removal.
        showList.clear();
        for (SegCallbackInfo info : hideCallbacks) {
            if (Intrinsics.areEqual(info.callback, callback)) {
                showList.add(info);
            }
        }
        hideCallbacks.removeAll(showList);
    }

    // keeps the entries whose tag is non-null and equal to the given one
    public final List<SegCallbackInfo> filterByTag(
        String tag,
        List<SegCallbackInfo> infos) {
        ArrayList<SegCallbackInfo> matches = new ArrayList<>();

        for (SegCallbackInfo info : infos) {
            // A null tag argument matches nothing, and the input list is never modified.
            if (info.tag != null && info.tag.equals(tag)) {
                matches.add(info);
            }
        }

        return matches;
    }

    @Override
    public void register(String label, String tag, SegCallback callback) {
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // tag may be null. The label becomes a one-element set, and the same callback can be added
        // again under other labels.
        showCallbacks.add(
            new SegCallbackInfo(SetsKt.setOf(label), tag, callback));
    }

    public void registerAllTypes(String tag, SegCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Holds the name of every FindSegType constant, so this entry matches any dispatched label
        // equal to such a name. A dispatch naming two types calls this callback twice.
        HashSet labels = new HashSet();

        for (FindSegType segType : FindSegType.values()) {
            labels.add(segType.name());
        }

        showCallbacks.add(new SegCallbackInfo(labels, tag, callback));
    }


}

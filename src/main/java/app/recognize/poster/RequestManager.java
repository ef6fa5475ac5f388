/*
 * Keeps one poster queue per find type and a view of the queues currently active. The constructor
 * fills requests with ten queues, first-in-first-out except the preemptive SEEK and THUMB, all
 * sharing one feature-locker map; the first six also form baseRequests. updateActiveRequests
 * rebuilds activeRequests from those base queues plus a mode-specific set chosen by the playing
 * and force flags, so it must be called again after either flag changes for the change to take
 * effect.
 */
package app.recognize.poster;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import recognize.queue2.FifoPosterQueue;
import recognize.queue2.PosterQueue;
import recognize.queue2.PreemptPosterQueue;

import segment.thing.SegThingSequenceLocker;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestManager {
    /**
     * Read only when playing is false; if both flags are set, playing wins.
     */
    public boolean force;
    public boolean playing;
    /**
     * Every queue by find type in insertion order, filled in the constructor.
     */
    public final LinkedHashMap<FindSegType, PosterQueue> requests;
    /**
     * The six queues active in every mode; these are the same queue objects as in requests, not
     * copies.
     */
    public final LinkedHashMap<FindSegType, PosterQueue> baseRequests;
    /**
     * Empty until updateActiveRequests first runs, since the constructor does not fill it.
     */
    public final LinkedHashMap<FindSegType, PosterQueue> activeRequests;
    /**
     * Passed to every queue, so all of them see and change the same feature lockers.
     */
    public final HashMap<FeatureEnum, SegThingSequenceLocker> features;

    public RequestManager() {
        requests = new LinkedHashMap();
        baseRequests = new LinkedHashMap();
        activeRequests = new LinkedHashMap();
        features = new HashMap();
        requests.put(FindSegType.IFRAME, new FifoPosterQueue(features));
        requests.put(FindSegType.FIRST, new FifoPosterQueue(features));
        requests.put(FindSegType.SEG, new FifoPosterQueue(features));
        requests.put(FindSegType.SEG_NO_REFRESH, new FifoPosterQueue(features));
        requests.put(FindSegType.SEEK, new PreemptPosterQueue(features));
        requests.put(FindSegType.THUMB, new PreemptPosterQueue(features));
        // Taken before the four mode queues are added, so baseRequests holds only the six types
        // put in above.
        baseRequests.putAll(requests);
        requests.put(FindSegType.PLAY, new FifoPosterQueue(features));
        requests.put(FindSegType.FORCE, new FifoPosterQueue(features));
        requests.put(FindSegType.FORCE_UNFINISH, new FifoPosterQueue(features));
        requests.put(FindSegType.BACKGROUND, new FifoPosterQueue(features));
    }

    // Rebuilds the active queues from the base ones plus those of the current mode.
    public final void updateActiveRequests() {
        FindSegType key;
        PosterQueue request;
        // Cleared first so queues from the previous mode do not linger after a mode change.
        activeRequests.clear();
        // Base queues go in first, so in this linked map they come before the mode queues in
        // iteration order.
        activeRequests.putAll((Map)baseRequests);
        LinkedHashMap targetMap;
        FindSegType type;
        PosterQueue queue;
        // Example: playing true gives the six base queues plus PLAY, seven in all; playing false
        // with force true gives eight, adding FORCE and FORCE_UNFINISH; both false gives seven,
        // adding BACKGROUND.
        if (playing) {
            targetMap = activeRequests;
            type = FindSegType.PLAY;
            request = requests.get(FindSegType.PLAY);
            Intrinsics.checkNotNull(request);
            queue = request;
            key = type;
            Intrinsics.checkNotNullExpressionValue(queue, "mRequests[FindSegType.PLAY]!!");
            targetMap.put(key, queue);
        } else if (force) {
            targetMap = activeRequests;
            type = FindSegType.FORCE;
            request = requests.get(FindSegType.FORCE);
            Intrinsics.checkNotNull(request);
            queue = request;
            Intrinsics.checkNotNullExpressionValue(queue, "mRequests[FindSegType.FORCE]!!");
            // FORCE is put before FORCE_UNFINISH, which fixes their order in the active map.
            targetMap.put(type, queue);
            targetMap = activeRequests;
            type = FindSegType.FORCE_UNFINISH;
            request = requests.get(FindSegType.FORCE_UNFINISH);
            Intrinsics.checkNotNull(request);
            queue = request;
            key = type;
            Intrinsics.checkNotNullExpressionValue(queue, "mRequests[FindSegType.FORCE_UNFINISH]!!");
            targetMap.put(key, queue);
        } else {
            targetMap = activeRequests;
            type = FindSegType.BACKGROUND;
            request = requests.get(FindSegType.BACKGROUND);
            Intrinsics.checkNotNull(request);
            queue = request;
            key = type;
            Intrinsics.checkNotNullExpressionValue(queue, "mRequests[FindSegType.BACKGROUND]!!");
            targetMap.put(key, queue);
        }
    }
}

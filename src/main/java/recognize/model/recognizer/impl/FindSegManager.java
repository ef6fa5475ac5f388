/*
 * Routes a find request to one of two tables of finders, keyed first by whether the request is
 * realtime and then by FindSegType, and keeps the finder states in step with the playback
 * lifecycle. The realtime table serves THUMB but not SEEK, and the other table serves SEEK but not
 * THUMB; a type missing from a table yields an empty list. Non-realtime results are also reduced
 * to one entry per frame info, time and category. pause, start, resume and reset change only the
 * tracker and finder fields they name.
 */
package recognize.model.recognizer.impl;

import recognize.model.UniqueManagers;
import androidx.annotation.NonNull;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import app.find.thing.FindThingCallback;
import app.find.thing.FindThingProcessor;
import app.recognize.find.CategoryFrameFinder;
import app.recognize.find.ClipFrameFinder;
import app.recognize.find.FeatureFrameFinder;
import app.recognize.find.FeatureProcessor;
import app.recognize.find.FrameFinder;
import app.recognize.find.OriginFrameFinder;
import app.recognize.find.PointerTracker;
import recognize.mask.RecognizeTrack;
import recognize.stats.RecoMetrics;
import segment.thing.FindSegThingFrameResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class FindSegManager implements FindThingCallback {
    /**
     * The constructor fills both keys, true for realtime and false otherwise, so the outer get
     * calls in find do not return null.
     */
    public final HashMap<Boolean, HashMap<FindSegType, FindThingProcessor>> fileProviders = new HashMap<>();

    public final FrameFinder forceState;
    public final FrameFinder backgroundState;
    public final OriginFrameFinder playState;

    public final FeatureFrameFinder playFrameFinder;
    public final PointerTracker pointerTracker;
    public final PointerTracker backgroundPointerTracker;

    public FindSegManager(@NonNull FeatureEnum mFeatureEnum) {
        playFrameFinder = new FeatureFrameFinder(mFeatureEnum);
        pointerTracker = new PointerTracker(mFeatureEnum);
        backgroundPointerTracker = new PointerTracker(mFeatureEnum);
        forceState = new FrameFinder(mFeatureEnum);
        backgroundState = new FrameFinder(mFeatureEnum);
        playState = new OriginFrameFinder(mFeatureEnum);

        //实时查找时使用
        final HashMap<FindSegType, FindThingProcessor> finderTypeHashMap = new HashMap<>();
        finderTypeHashMap.put(FindSegType.PLAY, playFrameFinder);
        finderTypeHashMap.put(FindSegType.FORCE, pointerTracker);
        // FORCE_UNFINISH, SEG and SEG_NO_REFRESH each get a FeatureProcessor of their own in each
        // table, six separate instances in all.
        finderTypeHashMap.put(FindSegType.FORCE_UNFINISH, new FeatureProcessor(mFeatureEnum));
        finderTypeHashMap.put(FindSegType.BACKGROUND, backgroundPointerTracker);
        finderTypeHashMap.put(FindSegType.THUMB, new CategoryFrameFinder(mFeatureEnum));
        finderTypeHashMap.put(FindSegType.SEG, new FeatureProcessor(mFeatureEnum));
        finderTypeHashMap.put(FindSegType.SEG_NO_REFRESH, new FeatureProcessor(mFeatureEnum));
        fileProviders.put(true, finderTypeHashMap);

        final HashMap<FindSegType, FindThingProcessor> finderTypeHashMap2 = new HashMap<>();
        finderTypeHashMap2.put(FindSegType.PLAY, playState);
        finderTypeHashMap2.put(FindSegType.FORCE, forceState);
        finderTypeHashMap2.put(FindSegType.FORCE_UNFINISH, new FeatureProcessor(mFeatureEnum));
        finderTypeHashMap2.put(FindSegType.BACKGROUND, backgroundState);
        finderTypeHashMap2.put(FindSegType.SEEK, new ClipFrameFinder(mFeatureEnum));
        finderTypeHashMap2.put(FindSegType.SEG, new FeatureProcessor(mFeatureEnum));
        finderTypeHashMap2.put(FindSegType.SEG_NO_REFRESH, new FeatureProcessor(mFeatureEnum));
        fileProviders.put(false, finderTypeHashMap2);

    }

    @Override
    public List<FindSegThingFrameResult> find(@NonNull List<? extends RecognizeTrack> items, long timeStamp, boolean isRealtime, @NonNull FindSegType type, Set<String> subtitleIds, Object cacheValue, boolean originVideo, String tag) {
        final ArrayList<FindSegThingFrameResult> content = new ArrayList<>();
        if (isRealtime) {
            final FindThingProcessor frameFinder = fileProviders.get(true).get(type);
            if (frameFinder == null) {
                return content;
            }
            // Realtime results are returned as the finder gives them, without the copy or the
            // duplicate removal below.
            return frameFinder.find(items, timeStamp, true, type, subtitleIds, cacheValue, originVideo, tag);
        }
        final FindThingProcessor frameFinder = fileProviders.get(false).get(type);
        if (frameFinder == null) {
            return content;
        }
        final List<FindSegThingFrameResult> processor = frameFinder.find(items, timeStamp, false, type, subtitleIds, cacheValue, originVideo, tag);
        // A null result from the finder counts as no matches.
        if (processor != null) {
            content.addAll(processor);
        }
        // 去除多余同类型标
        final ArrayList<FindSegThingFrameResult> reduceCategoryFrame = new ArrayList<>();
        // Keeps the first of each group with equal frame info, frame time and category by
        // comparing against every kept result: for results A, B, C where C matches A, the output
        // is A, B.
        for( FindSegThingFrameResult srcFrame : content){
            boolean isSame = false;
            for(FindSegThingFrameResult reduceFrame : reduceCategoryFrame){
                if(Objects.equals(reduceFrame.segThingFrameInfo, srcFrame.segThingFrameInfo) && reduceFrame.segThingFrameTime == srcFrame.segThingFrameTime && Objects.equals(reduceFrame.category, srcFrame.category)){
                    isSame = true;
                    break;
                }
            }
            if(!isSame){
                reduceCategoryFrame.add(srcFrame);
            }
        }
        return reduceCategoryFrame;
    }

    public final void setMonitor(RecoMetrics monitor) {
        // Only the realtime PLAY finder takes the monitor; reset and resume stop and start its
        // session.
        playFrameFinder.mMonitor = monitor;
    }

    @Override
    public void reset() {
        // reset and resume are opposites: reset drops the hit map to null, stops the monitor
        // session and clears playState's flag, while resume makes a new map, starts a session and
        // sets the flag.
        playFrameFinder.hitTimes = null;
        playFrameFinder.mMonitor.stopSession();
        playState.needsReset = false;
    }

    @Override
    public void pause(FindSegType findSegType) {
        // Only FORCE and BACKGROUND change state; other types do nothing. A pause clears the
        // tracker's two sets, marks it for initialization and flags the non-realtime finder for
        // reset.
        switch (findSegType) {
            case FORCE: {
                pointerTracker.inRange.clear();
                pointerTracker.outOfRange.clear();
                pointerTracker.pendingInit = true;
                forceState.needReset = true;
                break;
            }
            case BACKGROUND: {
                backgroundPointerTracker.inRange.clear();
                backgroundPointerTracker.outOfRange.clear();
                backgroundPointerTracker.pendingInit = true;
                backgroundState.needReset = true;
                break;
            }
        }
    }

    @Override
    public void resume() {
        playFrameFinder.hitTimes = new HashMap<>();
        playFrameFinder.mMonitor.startSession();
        playState.needsReset = true;
    }

    @Override
    public void start(FindSegType findSegType) {
        // Also limited to FORCE and BACKGROUND: the tracker sets are cleared and the reset flag
        // lowered, but pendingInit set by a pause is left as it is.
        switch (findSegType) {
            case FORCE: {
                pointerTracker.inRange.clear();
                pointerTracker.outOfRange.clear();
                forceState.needReset = false;
                break;
            }
            case BACKGROUND: {
                backgroundPointerTracker.inRange.clear();
                backgroundPointerTracker.outOfRange.clear();
                backgroundState.needReset = false;
                break;
            }
        }
    }

    @Override
    public void release() {}

    /**
     * The finders read only the tracks they are given, so nothing of the managers is kept.
     */
    @Override
    public void setResult(UniqueManagers managers) {
    }
}

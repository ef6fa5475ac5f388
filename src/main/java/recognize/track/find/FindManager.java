/*
 * Routes frame-finding requests to one processor per FindSegType, all built for TRACKING3D. find
 * looks the processor up by type and passes the whole call to it. The play, force and background
 * finders are also kept as fields so that reset, resume, pause and start can flip their reset
 * flags. Because the same instances sit in the map, those flags affect the processors find uses.
 */
package recognize.track.find;

import recognize.model.UniqueManagers;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import app.find.thing.FindThingCallback;
import app.find.thing.FindThingProcessor;
import app.log.AppLog;
import app.recognize.find.ClipFrameFinder;
import app.recognize.find.FeatureProcessor;
import app.recognize.find.FrameFinder;
import app.recognize.find.OriginFrameFinder;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class FindManager implements FindThingCallback {
    public final FrameFinder forceHandler;
    public final FrameFinder backgroundHandler;
    public final OriginFrameFinder playHandler;
    /**
     * Holds nine entries. Each FeatureProcessor is its own instance, while PLAY, FORCE and
     * BACKGROUND map to the finder fields.
     */
    public final HashMap<FindSegType, FindThingProcessor> segHandlers = new HashMap<>();

    public FindManager() {
        FeatureEnum feat = FeatureEnum.TRACKING3D;
        this.forceHandler = new FrameFinder(feat);
        this.backgroundHandler = new FrameFinder(feat);
        this.playHandler = new OriginFrameFinder(feat);
        this.segHandlers.put(FindSegType.IFRAME, new FeatureProcessor(feat));
        this.segHandlers.put(FindSegType.SEEK, new ClipFrameFinder(feat));
        this.segHandlers.put(FindSegType.PLAY, this.playHandler);
        this.segHandlers.put(FindSegType.FORCE, this.forceHandler);
        this.segHandlers.put(FindSegType.FORCE_UNFINISH, new FeatureProcessor(feat));
        this.segHandlers.put(FindSegType.THUMB, new FeatureProcessor(feat));
        this.segHandlers.put(FindSegType.BACKGROUND, this.backgroundHandler);
        this.segHandlers.put(FindSegType.SEG, new FeatureProcessor(feat));
        this.segHandlers.put(FindSegType.SEG_NO_REFRESH, new FeatureProcessor(feat));
    }

    @Override
    public void reset() {
        // Cleared here and set again by resume; no other method touches this flag.
        this.playHandler.needsReset = false;
    }

    @Override
    public void pause(FindSegType findSegType) {
        Intrinsics.checkNotNullParameter(findSegType, "findSegType");
        // Matches on ordinal: ordinal 4 sets forceHandler's flag and ordinal 8 sets
        // backgroundHandler's, and any other type is only logged as an error.
        switch (findSegType.ordinal()) {
            case 4:
                this.forceHandler.needReset = true;
                break;
            case 8:
                this.backgroundHandler.needReset = true;
                break;
            default:
                AppLog.error("VersaTracking3DFindManager", "notifyBackgroundRenderStop:" + findSegType.name());
        }

    }

    @Override
    public void resume() {
        this.playHandler.needsReset = true;
    }


    @Override
    public void start(FindSegType findSegType) {
        Intrinsics.checkNotNullParameter(findSegType, "findSegType");
        // Mirror of pause: the same two ordinals clear the flags that pause sets, and other types
        // get the same error log.
        switch (findSegType.ordinal()) {
            case 4:
                this.forceHandler.needReset = false;
                break;
            case 8:
                this.backgroundHandler.needReset = false;
                break;
            default:
                AppLog.error("VersaTracking3DFindManager", "notifyBackgroundRenderStop:" + findSegType.name());
        }

    }

    @Override
    public List find(List items, long time, boolean forceSeg, FindSegType type, Set faceFilterTag, Object receiverTarget, boolean fromGl, String sourceKey) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(type, "type");
        FindThingProcessor processor = this.segHandlers.get(type);
        // A type with no map entry gives null rather than an exception; any other result comes
        // straight from the processor.
        return processor == null ? null : processor.find(items, time, forceSeg, type, faceFilterTag, receiverTarget, fromGl, sourceKey);
    }


    /**
     * The finders read only the tracks they are given, so nothing of the managers is kept.
     */
    @Override
    public void setResult(UniqueManagers managers) {
    }

    /** The finders hold no resources. */
    @Override
    public void release() {
    }
}

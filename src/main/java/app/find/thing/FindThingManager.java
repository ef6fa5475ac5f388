/*
 * Routes each find request to one processor chosen by its FindSegType, from a map filled once in
 * the constructor. Types with no entry make find return null. The play, force and background
 * processors are also kept as fields, so the lifecycle calls can set their needsReset flags
 * directly. reset clears play's flag and resume sets it. pause sets the flag for force or
 * background, start clears it, and they ignore every other type. setResult only stores the file
 * manager taken from UniqueManagers.
 */
package app.find.thing;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import segment.thing.FindSegThingFrameResult;
import app.find.thing.processor.ClipFrameFinder;
import app.find.thing.processor.FeatureFindProcessor;
import app.find.thing.processor.IframeFindProcessor;
import app.find.thing.processor.PlayFindProcessor;
import app.find.thing.processor.ThumbFindProcessor;
import recognize.mask.RecognizeTrack;
import app.recognize.request.FindCallback;
import recognize.model.UniqueManagers;
import app.recognize.save.spi.ExtendedStore;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class FindThingManager implements FindThingCallback {
    public ExtendedStore fileManager;
    /**
     * Holds one processor per listed FindSegType. The PLAY, FORCE and BACKGROUND entries are the
     * same instances as the fields, so a flag set on a field affects the processor that find
     * routes to.
     */
    public final HashMap<FindSegType, FindThingProcessor> processors = new HashMap<>();
    public final ClipFrameFinder forceProcessor = new ClipFrameFinder(FeatureEnum.CUSTOM);
    public final ClipFrameFinder backgroundProcessor = new ClipFrameFinder(FeatureEnum.CUSTOM);
    public final PlayFindProcessor playProcessor = new PlayFindProcessor(null, 1);

    public FindThingManager() {
        // Every (null, 1) constructor has bit 0 set, so each of these processors resolves its
        // feature to FeatureEnum.CUSTOM rather than null.
        processors.put(FindSegType.IFRAME, new IframeFindProcessor(null, 1));
        processors.put(FindSegType.SEEK, new FeatureFindProcessor(null, 1));
        processors.put(FindSegType.PLAY, playProcessor);
        processors.put(FindSegType.FORCE, forceProcessor);
        processors.put(FindSegType.FORCE_UNFINISH, new FeatureFindProcessor(null, 1));
        processors.put(FindSegType.THUMB, new ThumbFindProcessor(null, 1));
        processors.put(FindSegType.BACKGROUND, backgroundProcessor);
        processors.put(FindSegType.SEG, new FeatureFindProcessor(null, 1));
        processors.put(FindSegType.SEG_NO_REFRESH, new FeatureFindProcessor(null, 1));
    }

    @Override
    public void reset() {
        playProcessor.needsReset = false;
    }
    
    @Override
    public void pause(FindSegType findSegType) {
        // ordinal 4 selects the force processor, ordinal 8 the background one
        int ordinal = findSegType.ordinal();
        if (ordinal != 4) {
            if (ordinal == 8) {
                backgroundProcessor.needsReset = true;
            }
        } else {
            forceProcessor.needsReset = true;
        }
    }

    @Override
    public void resume() {
        playProcessor.needsReset = true;
    }
    
    @Override
    public void start(FindSegType findSegType) {
        // ordinal 4 selects the force processor, ordinal 8 the background one
        int ordinal = findSegType.ordinal();
        if (ordinal != 4) {
            if (ordinal == 8) {
                backgroundProcessor.needsReset = false;
            }
        } else {
            forceProcessor.needsReset = false;
        }
    }

    @Override 
    public List<FindSegThingFrameResult> find(List<? extends RecognizeTrack> items, long time, boolean reverse, FindSegType type, Set<String> types, Object customObj, boolean inited, String keepCategory) {
        FindThingProcessor processor = processors.get(type);
        // A type missing from the map yields null, not an empty list.
        return processor == null ? null : processor.find(items, time, reverse, type, types, customObj, inited, keepCategory);
    }
    
    @Override
    public void release() {
        // Nothing to release currently.
    }
    
    @Override
    public void setResult(UniqueManagers uniqueManagers) {
        // Replaces any file manager stored by an earlier call.
        fileManager = uniqueManagers.fileManager;
    }
}

package app.recognize.poster;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import app.recognize.save.spi.SaveBackend;

import app.reco.attach.callback.SegCallbackRegistry;

import segment.thing.SegThingIntermediate;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import java.util.List;
import java.util.Map;

public interface PosterController {
    void putResult(FindSegType type, Map<FeatureEnum, ? extends List<SegThingIntermediate>> features);

    /**
     * Kotlin suspend signature: the trailing Continuation belongs to the caller. The Object result
     * may be the suspended marker rather than a finished value.
     */
    Object runBatch(List<? extends FindSegType> types, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block, Continuation<? super Unit> continuation);

    void submit(SaveBackend backend, SegCallbackRegistry registry);

    void setInterrupted(boolean interrupted);

    void reset();

    /**
     * Suspend signature, with the same Continuation and return-value rules as runBatch.
     */
    Object recognizeOnce(FindSegType type, Map<FeatureEnum, ? extends List<SegThingIntermediate>> result, Continuation<? super Unit> continuation);

    /**
     * Suspend signature, with the same Continuation and return-value rules as runBatch.
     */
    Object recognizeInBackground(FindSegType type, Map<FeatureEnum, ? extends List<SegThingIntermediate>> result, Continuation<? super Unit> continuation);

    void setEnabled(boolean enabled);

    void cancelTypes(List<? extends FindSegType> types);

    void cancelType(FindSegType type);
}

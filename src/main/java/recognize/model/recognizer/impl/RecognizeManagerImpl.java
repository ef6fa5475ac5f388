/*
 * Front for one feature's recognition. Only the feature and the control manager come through the
 * constructor; the engine, feature recognizer, metrics, file manager, segment recognizer and task
 * callback are public fields assigned from outside. Most entry points check for the main thread
 * and then pass work on. startRecognize builds a task for the task callback; model loading, idle
 * waits and stop go to the feature recognizer; and segment calls go to the other segment
 * recognizer.
 */
package recognize.model.recognizer.impl;

import android.os.Looper;
import android.util.Pair;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import app.reco.attach.AttachInfo;
import app.recognize.callback.MaskCallback;
import app.recognize.callback.RecognizeListener;
import app.recognize.callback.Task;
import app.recognize.score.RecognizeEngine;
import app.recognize.spi.VideoProbe;
import recognize.bridge.SegmentRecognizer;
import recognize.model.control.ModelControlManager;
import recognize.model.control.ModelControlManagerImpl;
import recognize.model.recognizer.FeatureRecognizer;
import recognize.model.recognizer.RecognizeManager;
import recognize.model.recognizer.RecognizerFileManager;
import recognize.queue.RecognizerTask;
import recognize.queue.TaskCallback;
import recognize.stats.RecoMetrics;
import segment.thing.SegThingSequenceLocker;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public class RecognizeManagerImpl implements RecognizeManager {
    public RecognizeEngine bboxManager;

    public FeatureRecognizer featureRecognizer;

    public RecoMetrics metrics;

    public RecognizerFileManager fileManager;

    public SegmentRecognizer otherManager;

    public TaskCallback taskManager;

    public final ModelControlManager modelControlManager;

    public final FeatureEnum featureEnum;

    public RecognizeManagerImpl(@NonNull FeatureEnum mFeatureEnum, @NonNull ModelControlManager mModelControlManager){
        this.featureEnum = mFeatureEnum;
        this.modelControlManager = mModelControlManager;
    }

    @Override
    @MainThread
    public void startRecognize(String path, long start, boolean isVideo, FindSegType type, Set<String> labels, AttachInfo attachment, SegThingSequenceLocker sequenceLocker, RecognizeListener listener) {
        checkMainThread();
        // The probe's first element is taken as width and the second as height; a null size ends
        // the call with nothing queued and the listener never handed on.
        final int[] videoSize = VideoProbe.holder.get().getVideoSize(path);
        if(videoSize == null){
            return;
        }
        // The single attachment is wrapped in a one-element mutable list.
        taskManager.onTaskReady(new RecognizerTask(path, start, isVideo, videoSize[0], videoSize[1], type, labels, CollectionsKt.mutableListOf(new AttachInfo[]{attachment}), listener));
    }

    @Override
    public void loadModel(@NonNull CountDownLatch normalLock, @NonNull ModelControlManagerImpl.LoadCallback callback) {
        // Delegated to the feature recognizer, which passes it to its own model control.
        getFeatureRecognizer().loadModel(normalLock, callback);
    }

    @Override
    @MainThread
    public void onSegmentDone(@NonNull String fromPath, @NonNull String toReversePath, Task callback) {
        otherManager.onSegmentDone(fromPath, toReversePath, callback);
    }

    @Override
    @MainThread
    public void waitIdle() {
        checkMainThread();
        getFeatureRecognizer().waitIdle();
    }

    @Override
    public void reset() {
        // Only checks the thread; nothing else is reset here.
        checkMainThread();
    }

    @Override
    @MainThread
    public void release() {
        checkMainThread();
        // The engine is released first; stop then only posts its stop message, so frames already
        // queued are handled before the worker thread quits.
        getBBoxManager().release();
        getFeatureRecognizer().stop();
    }

    @Nullable
    @Override
    @MainThread
    public Object recognize(@NonNull String filePath, boolean isVideo, boolean clearAllMask, @NonNull List<? extends Pair<FeatureEnum, String>> attachFiles, @Nullable MaskCallback callback, @NonNull Continuation<? super Unit> continuation) {
        checkMainThread();
        final Object result = otherManager.recognize(filePath, isVideo, clearAllMask, attachFiles, callback, continuation);
        // Suspension passes through as COROUTINE_SUSPENDED; any other result, whatever its value,
        // becomes Unit.INSTANCE.
        return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
    }

    public final RecognizeEngine getBBoxManager(){
        return bboxManager;
    }

    public final FeatureRecognizer getFeatureRecognizer() {
        return featureRecognizer;
    }

    public final RecognizerFileManager getFileManager() {
        return fileManager;
    }

    public final void checkMainThread(){
        // A thread without a looper has a null myLooper and also fails this check.
        if(!Objects.equals(Looper.getMainLooper(), Looper.myLooper())) {
            throw new RuntimeException("The current method must be executed on the main thread");
        }
    }
}

/*
 * Saves a beauty segmentation detection as a feature file through a suspending call. saveDetection
 * wraps the caller's continuation and submits the key to its queue. The handler serializes the
 * key's detection to JSON with Gson and rejects blank output. It then asks the backend, reached
 * through the mask controller, to save a BEAUTY feature file for the request's path and timestamp,
 * and returns the saved path. SaveCallback resumes the coroutine with that path or with the error.
 */
package app.beauty.save;

import com.google.gson.Gson;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;
import com.eltator.vanilla.recognize.beauty.reco.bean.BeautyRecoRequest;

import recognize.model.request.RequestManager;
import recognize.model.request.SyncRequestHandler;
import app.render.executor.impl.PoolExecutor;
import app.recognize.save.spi.SaveBackend;
import app.beauty.mask.FeatureSaveListener;
import app.beauty.mask.MaskController;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import kotlin.text.StringsKt;

public final class SaveRequestManager {
    public final MaskController maskManager;
    public final SyncRequestHandler<BeautySegKey, String> handler;
    public final RequestManager<BeautySegKey, String> requestQueue;

    public SaveRequestManager(SaveBackend mapManager) {
        // The backend is held only inside the controller, and the handler reaches it through
        // controller.mapManager.
        this.maskManager = new MaskController(mapManager);
        // Both the queue and its executor are constructed with a size of 3.
        this.requestQueue = new RequestManager<>(3, new PoolExecutor(3, "SaveRequestManager"));
        this.handler = new SyncRequestHandler<BeautySegKey, String>() {
            @Override
            public String load(BeautySegKey request) throws RecognizerSaveException {
                // A new Gson instance is built for every save.
                String beautySegDetectionJson = (new Gson()).toJson(request.detection);
                // Serialization output that is null or only whitespace stops the save before the
                // backend is called.
                if (beautySegDetectionJson == null || StringsKt.isBlank(beautySegDetectionJson)) {
                    throw new RuntimeException("humanActionJson is empty");
                } else {
                    BeautyRecoRequest recoRequest = request.request;
                    MaskController controller = maskManager;
                    String path = recoRequest.getPath();
                    long timeStamp = recoRequest.getTimestamp();

                    // The category passed to the backend is the enum constant's name, so here it
                    // is the text BEAUTY.
                    FeatureEnum feature = FeatureEnum.BEAUTY;
                    String category = feature.name();
                    // The detection JSON is not passed to saveFeatureFile directly. It reaches the save
                    // only through the FeatureSaveListener.
                    String detectionPath = controller.mapManager.saveFeatureFile(path, timeStamp, feature, category, false, new FeatureSaveListener(feature, category, controller, beautySegDetectionJson));

                    // The returned path is the handler's result. A blank path is
                    // reported as an error rather than returned.
                    if (StringsKt.isBlank(detectionPath)) {
                        throw new RuntimeException("detectionPath is empty");
                    } else {
                        return detectionPath;
                    }
                }
            }
        };
    }

    /** The queue that saves the detections; BeautySegRecognizeManager shuts it down on release. */
    public RequestManager<BeautySegKey, String> getWorker() {
        return requestQueue;
    }

    public Object saveDetection(BeautySegKey request,
                                Continuation<? super String> completion) {
        // The continuation is intercepted so it resumes on the caller's dispatcher, and resume
        // mode 1 makes it cancellable; it is armed before the key is submitted.
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(completion), 1);
        cancellable.initCancellability();
        this.requestQueue.submit(request, this.handler, new SaveCallback(cancellable));
        this.requestQueue.logStatus("SaveRequestManager");
        // This returns the suspension marker while the save is pending, or the path directly if
        // the callback has already resumed.
        return cancellable.getResult();
    }
}

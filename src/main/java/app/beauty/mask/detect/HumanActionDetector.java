/*
 * Runs face detection on bitmaps on a request queue and hands the result back to a Kotlin
 * coroutine. detect wraps the caller's continuation and submits the request with a callback that
 * resumes it with the STHumanAction or the error. The handler does the work on the queue. It gets
 * the native loader from the DetectorHolder, packs the bitmap into BGR bytes and calls the native
 * detect.
 */
package app.beauty.mask.detect;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sensetime.stmobile.model.STHumanAction;

import app.log.AppLog;
import app.render.executor.impl.PoolExecutor;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuationImpl;
import recognize.model.request.RequestCallback;
import recognize.model.request.RequestManager;
import recognize.model.request.SyncRequestHandler;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class HumanActionDetector {
    public final DetectorHolder sessionHolder;
    public final RequestManager<SegRequest, STHumanAction> detectQueue;
    public final SyncRequestHandler handler;

    /**
     * Follows the compiled form of a suspend function: it returns the STHumanAction directly if
     * the callback has already resumed, or COROUTINE_SUSPENDED, after which onSuccess or onError
     * resumes the caller's continuation.
     */
    public final Object detect(SegRequest request, Continuation<? super STHumanAction> continuation) {
        // Intercepting makes the resume dispatch through the caller's dispatcher;
        // initCancellability ties the wrapper to the caller's job.
        CancellableContinuationImpl<STHumanAction> mask = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
        mask.initCancellability();
        SegRequest beautySegRequest = request;
        RequestCallback requestCallback = new RequestCallback() {
            // RequestManager calls these Object-typed overrides; each casts to the request and
            // result types and forwards to the typed overload below.
            @Override
            public void onProgress(Object request, float progress) {
                this.onProgress((SegRequest) request, progress);
            }

            @Override
            public void onStart(Object request) {
                Intrinsics.checkNotNullParameter((SegRequest) request, "request");
            }

            @Override
            public void onSuccess(Object request, Object result) {
                this.onSuccess((SegRequest) request, (STHumanAction) result);
            }

            @Override
            public void onError(Object request, Exception exception) {
                this.onError((SegRequest) request, exception);
            }

            public void onProgress(SegRequest beautySegRequest, float f) {
                Intrinsics.checkNotNullParameter(this, "this");
            }

            public void onError(SegRequest request, Exception exception) {
                Intrinsics.checkNotNullParameter(request, "request");
                Intrinsics.checkNotNullParameter(exception, "exception");
                // The failure is rethrown in the suspended caller when it resumes, so detect ends
                // with the exception instead of a value.
                mask.resumeWith(ResultKt.createFailure(exception));
            }

            public void onSuccess(SegRequest beautySegRequest, STHumanAction stHumanAction) {
                Intrinsics.checkNotNullParameter(beautySegRequest, "request");
                Intrinsics.checkNotNullParameter(stHumanAction, "result");
                mask.resumeWith(stHumanAction);
            }
        };
        detectQueue.submit(beautySegRequest, handler, requestCallback);
        detectQueue.logStatus("DetectRequestManager");
        // If the callback resumed the wrapper before this point, the value itself comes back here
        // instead of COROUTINE_SUSPENDED.
        Object r = mask.getResult();
        if (r == CoroutineSingletons.COROUTINE_SUSPENDED) {
            Intrinsics.checkNotNullParameter(continuation, "frame");
        }
        return r;
    }

    /** The queue that runs the detections; BeautySegRecognizeManager shuts it down on release. */
    public RequestManager<SegRequest, STHumanAction> getWorker() {
        return detectQueue;
    }

    /** The holder of the native detector instance. */
    public DetectorHolder getSafeDetector() {
        return sessionHolder;
    }

    public HumanActionDetector() {
        this.sessionHolder = new DetectorHolder();
        this.detectQueue = new RequestManager<>(3, new PoolExecutor(3, "DetectRequestManager"));
        this.handler = new SyncRequestHandler() {
            @Override
            public Object load(Object o) {
                SegRequest request = (SegRequest) o;
                Intrinsics.checkNotNullParameter(request, "request");
                DetectorHolder holder = HumanActionDetector.this.sessionHolder;
                Bitmap srcImg = request.bitmap;
                Intrinsics.checkNotNullParameter(srcImg, "srcImg");
                // getDetector builds a FaceModelLoader on first use, so the first request also
                // pays for loading every model.
                FaceModelLoader detector = holder.getDetector();
                STHumanAction action;
                // A released holder leaves action null, which ends in the RuntimeException below
                // rather than running detection.
                if (holder.destroyed.get()) {
                    AppLog.warn("SafeStImageDetector", "beauty seg detector has destroyed");
                    action = null;
                } else {
                    int width = srcImg.getWidth();
                    int height = srcImg.getHeight();
                    String[] sizeLog = new String[]{"imgWidth = " + width + " 、imgHeight = " + height};
                    AppLog.infoAll("mmmtest", sizeLog);
                    int pixelCount = width * height;
                    // Three bytes per pixel: a 2x2 bitmap gives pixelCount 4 and a 12-byte buffer.
                    byte[] bgr = new byte[pixelCount * 3];
                    int[] pixels = new int[pixelCount];
                    // Stride equals width, so rows sit back to back from index 0, matching the
                    // packed layout of bgr.
                    srcImg.getPixels(pixels, 0, width, 0, 0, width, height);
                    // pack the ARGB pixels as BGR bytes for the native detector
                    for (int i = 0; i < pixelCount; i++) {
                        int pixel = pixels[i];
                        int red = Color.red(pixel);
                        int green = Color.green(pixel);
                        int blue = Color.blue(pixel);
                        // Alpha is dropped; pixel i fills bytes 3i to 3i+2 in blue, green, red
                        // order, so pixel 2 fills bytes 6, 7 and 8.
                        int offset = i * 3;
                        bgr[offset] = (byte) blue;
                        bgr[offset + 1] = (byte) green;
                        bgr[offset + 2] = (byte) red;
                    }
                    action = detector.humanActionNative.humanActionDetect(bgr, 5, 1L, 0, width, height);
                    Intrinsics.checkNotNullExpressionValue(action, "humanAction");
                }
                if (action == null) {
                    throw new RuntimeException("STHumanAction is null");
                }
                return action;
            }
        };
    }
}

/*
 * Releases the recognizer's model, reports the head feature as loaded to the callback, then blocks
 * the running thread on the latch until it reaches zero, which holds back that thread's other
 * queued messages; an interrupt ends the wait early.
 */
package app.head.recognize;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import java.util.concurrent.CountDownLatch;

import recognize.model.control.ModelControlManagerImpl.LoadCallback;

public final class RecognizeLatchTask implements Runnable {
    public final CountDownLatch latch;
    public final HeadRecognizerThread recognizer;
    public final LoadCallback callback;
    public RecognizeLatchTask(HeadRecognizerThread recognizer, LoadCallback callback, CountDownLatch latch) {
        this.recognizer = recognizer;
        this.callback = callback;
        this.latch = latch;
    }
    @Override
    public void run() {
        this.recognizer.releaseModel();
        this.callback.onLoaded(FeatureEnum.HEAD);

        try {
            this.latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}

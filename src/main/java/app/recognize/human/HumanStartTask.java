/*
 * Runs on a recognizer thread's handler. It releases that thread's model and reports the human
 * feature as loaded to the callback. It then blocks that thread on the latch until it is counted
 * down, so other messages for the thread wait meanwhile.
 */
package app.recognize.human;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import recognize.model.control.ModelControlManagerImpl.LoadCallback;

import java.util.concurrent.CountDownLatch;

public final class HumanStartTask implements Runnable {
    public final HumanRecognizerThread recognizer;
    public final LoadCallback modelControl;
    public final CountDownLatch latch;

    @Override
    public final void run() {
        this.recognizer.releaseModel();
        this.modelControl.onLoaded(FeatureEnum.HUMAN);

        try {
            this.latch.await();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public HumanStartTask(HumanRecognizerThread human, LoadCallback modelControl, CountDownLatch latch) {
        this.recognizer = human;
        this.modelControl = modelControl;
        this.latch = latch;
    }
}

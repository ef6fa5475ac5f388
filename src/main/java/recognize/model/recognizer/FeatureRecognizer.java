/*
 * Contract for a per-feature frame pipeline that also loads its model; frames come with a
 * listener, and the delay defaults to -1.
 */
package recognize.model.recognizer;

import app.recognize.model.ModelListener;
import recognize.model.control.ModelControlManagerImpl;
import recognize.queue.RecognizerTask;

public interface FeatureRecognizer extends ModelControlManagerImpl.ModelControl {
    boolean submitFrame(RecognizerTask task, ModelListener listener);
    default long getDelayMillis(){
        return -1;
    }
    void waitIdle();
    void start();
    void stop();
}

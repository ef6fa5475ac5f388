/*
 * Builds and starts the head recognition pipeline each time reset is called. reset replaces the
 * inherited bbox manager, file manager and metrics, and builds a HeadRecognizerPool from them. It
 * wraps the pool in a feature recognizer and builds the task and other managers on top of that
 * recognizer. It then registers itself with the model control manager and starts the recognizer.
 * The grabber, store and metrics given to the constructor are kept, so every reset rebuilds from
 * the same objects.
 */
package app.head.recognize;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.manager.other.RecognizerOtherManager;

import app.recognize.head.HeadRecognizer;
import app.recognize.save.spi.ExtendedStore;
import app.recognize.score.RecognizeEngine;
import recognize.stats.RecoMetrics;
import recognize.grab.PoolGrabber;
import recognize.model.control.ModelControlManager;
import recognize.model.recognizer.impl.FeatureRecognizerImpl;
import recognize.model.recognizer.impl.RecognizeManagerImpl;
import recognize.model.recognizer.impl.RecognizerFileManagerImpl;
import recognize.queue.TaskManager;

public final class HeadRecognizeController extends RecognizeManagerImpl {
    public final PoolGrabber grabber;
    /**
     * This field has the same name as the inherited fileManager but a different type; reset writes
     * the inherited field through super and reads this one through this.
     */
    public final ExtendedStore fileManager;
    public final RecoMetrics monitor;

    public HeadRecognizeController(PoolGrabber grabber, ExtendedStore fileManager, RecoMetrics monitor, ModelControlManager modelControlManager) {
        super(FeatureEnum.HEAD, modelControlManager);
        this.grabber = grabber;
        this.fileManager = fileManager;
        this.monitor = monitor;
    }

    @Override
    public void reset() {
        this.bboxManager = new HeadRecognizer();
        super.fileManager = new RecognizerFileManagerImpl(this.fileManager, this.featureEnum);
        this.metrics = this.monitor;
        // These locals are read after the assignments above, so the feature recognizer gets the new
        // bbox manager and monitor.
        PoolGrabber poolGrabber = this.grabber;
        RecognizeEngine bboxManager = this.getBBoxManager();
        RecoMetrics recognizeMonitor = this.metrics;

        FeatureEnum featureEnum = this.featureEnum;
        HeadRecognizerPool pool = new HeadRecognizerPool(this.getBBoxManager(), this.getFileManager(), this.monitor);
        this.featureRecognizer = new FeatureRecognizerImpl(poolGrabber, bboxManager, recognizeMonitor, featureEnum, pool);
        // This must follow the feature recognizer assignment, because both managers read that
        // recognizer through getFeatureRecognizer.
        this.taskManager = new TaskManager(this.getFeatureRecognizer(), this.getFileManager());
        this.otherManager = new RecognizerOtherManager(this.getFeatureRecognizer(), this.getFileManager(), this.getBBoxManager());
        this.checkMainThread();
        this.modelControlManager.registerModelControl(this.featureEnum, this);
        this.getFeatureRecognizer().start();
    }
}

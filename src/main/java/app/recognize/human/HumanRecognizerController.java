package app.recognize.human;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.manager.other.RecognizerOtherManager;

import app.recognize.human.desc.HumanDescRecognizer;
import app.recognize.save.spi.ExtendedStore;

import recognize.grab.PoolGrabber;
import recognize.model.control.ModelControlManager;
import recognize.model.recognizer.FeatureRecognizer;
import recognize.model.recognizer.impl.FeatureRecognizerImpl;
import recognize.model.recognizer.impl.RecognizeManagerImpl;
import recognize.model.recognizer.impl.RecognizerFileManagerImpl;
import recognize.queue.TaskManager;
import recognize.stats.RecoMetrics;

/**
 * 人物识别的控制器
 */
public final class HumanRecognizerController extends RecognizeManagerImpl {
    public final PoolGrabber grabber;
    public final ExtendedStore fileManager;
    public final RecoMetrics monitor;

    /**
     * Order matters. bboxManager and the file manager must be assigned before the getters read them,
     * and the feature recognizer must exist before the task and other managers are built.
     * Registration happens after the main-thread check, and start() comes last, once everything is
     * wired.
     */
    @Override
    public void reset() {
        this.bboxManager = new HumanDescRecognizer();
        super.fileManager = new RecognizerFileManagerImpl(this.fileManager, this.featureEnum);
        this.metrics = this.monitor;

        FeatureRecognizer featureRecognizer = new FeatureRecognizerImpl(this.grabber,
                getBBoxManager(), this.metrics,
                this.featureEnum,
                new HumanRecognizerPool(getBBoxManager(), getFileManager(), this.monitor));
        this.featureRecognizer = featureRecognizer;

        this.taskManager = new TaskManager(getFeatureRecognizer(), getFileManager());
        this.otherManager = new RecognizerOtherManager(getFeatureRecognizer(), getFileManager(), getBBoxManager());

        checkMainThread();
        modelControlManager.registerModelControl(this.featureEnum, this);
        getFeatureRecognizer().start();
    }

    public HumanRecognizerController(PoolGrabber grabber, ExtendedStore fileManager, RecoMetrics monitor, ModelControlManager modelControlManager) {
        super(FeatureEnum.HUMAN, modelControlManager);
        this.grabber = grabber;
        this.fileManager = fileManager;
        this.monitor = monitor;
    }
}

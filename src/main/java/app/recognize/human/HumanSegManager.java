/*
 * Ties the HUMAN feature to a HumanFeature finder and, once given shared managers, wires fresh
 * stats, the callback and file managers, and a HumanRecognizerController built from them.
 */
package app.recognize.human;

import recognize.model.recognizer.impl.FindSegManager;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.recognizer.impl.FeatureRecognizerSegManager;

import app.reco.attach.RecognizeCache;
import recognize.model.UniqueManagers;
import recognize.stats.RecoStatsImpl;

public final class HumanSegManager extends FeatureRecognizerSegManager implements RecognizeCache {

    public HumanSegManager() {
        super(FeatureEnum.HUMAN, new HumanFeature());
    }

    @Override
    public void setResult(UniqueManagers managers) {
        // A new monitor is created on every call and assigned before getMonitor() is passed to the
        // finder and the controller.
        monitor = new RecoStatsImpl();
        ((FindSegManager) findManager).setMonitor(getMonitor());
        callbackManager = managers.callbackManager;
        fileManager = managers.fileManager;
        // The controller is rebuilt on every call from the grabber, file manager, monitor and
        // model control manager in managers.
        recognizerManager =
                new HumanRecognizerController(
                        managers.grabber,
                        managers.fileManager,
                        getMonitor(),
                        managers.modelControlManager);
        // reset() runs after every rebuild of the controller.
        getRecognizerManager().reset();
    }

}

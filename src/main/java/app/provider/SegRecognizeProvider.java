package app.provider;

import app.recognize.save.spi.SaveBackend;
import app.recognize.spi.ResultFactory;
import com.eltator.vanilla.recognize.beauty.reco.BeautySegRecognizeManager;
import i.c_2;
import i.s.b.r_2;
import recognize.grab.PoolGrabber;
import recognize.model.recognizer.RecognizeManager;

@c_2
public final class SegRecognizeProvider implements ResultFactory {
    /**
     * Builds a new BeautySegRecognizeManager per call, passing grabber and mapManager through
     * unchanged.
     */
    @Override
    public RecognizeManager create(PoolGrabber grabber, SaveBackend mapManager) {
        r_2.e(grabber, "grabber");
        r_2.e(mapManager, "mapManager");
        return new BeautySegRecognizeManager(grabber, mapManager);
    }
}

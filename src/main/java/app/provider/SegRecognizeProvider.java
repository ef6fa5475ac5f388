/*
 * Builds the recognizer for ResultFactory: each create call returns a new
 * BeautySegRecognizeManager over the given frame grabber and save backend, and the call throws if
 * either is null.
 */
package app.provider;

import app.recognize.save.spi.SaveBackend;
import app.recognize.spi.ResultFactory;
import com.eltator.vanilla.recognize.beauty.reco.BeautySegRecognizeManager;
import kotlin.jvm.internal.Intrinsics;
import recognize.grab.PoolGrabber;
import recognize.model.recognizer.RecognizeManager;

public final class SegRecognizeProvider implements ResultFactory {
    @Override
    public RecognizeManager create(PoolGrabber grabber, SaveBackend mapManager) {
        Intrinsics.checkNotNullParameter(grabber, "grabber");
        Intrinsics.checkNotNullParameter(mapManager, "mapManager");
        return new BeautySegRecognizeManager(grabber, mapManager);
    }
}

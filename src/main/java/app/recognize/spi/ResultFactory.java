/*
 * Service interface that builds a RecognizeManager from a pool grabber and a save backend. The
 * implementation is registered through the companion's ValueHolder, which offers no get accessor
 * here.
 */
package app.recognize.spi;

import app.dex.Holder;
import app.dex.ValueHolder;
import app.recognize.save.spi.SaveBackend;

import recognize.grab.PoolGrabber;

import recognize.model.recognizer.RecognizeManager;

public interface ResultFactory {
    Companion holder = Companion.INSTANCE;

    RecognizeManager create(PoolGrabber grabber, SaveBackend saveBackend);

    public static final class Companion implements Holder<ResultFactory> {
        public static final Companion INSTANCE = new Companion();
        public final ValueHolder<ResultFactory> valueHolder = new ValueHolder<>(ResultFactory.class);
    }
}

package beauty.context;

import com.eltator.library.video.bean.clip.Clip;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The clip being beautified, plus callbacks for add, remove and reset.
 */
public interface BeautyContext {

    void addCallback(BeautyContextCallback callback);

    void removeCallback(BeautyContextCallback callback);

    Clip getClip();

    boolean isApplied();

    void runSilently(Function0<Unit> block);

    interface BeautyContextCallback {

        // Only some callbacks react to an added clip (the makeup presenters reload its effects).
        default void onAdded(Clip clip) {
        }

        void onRemoved(Clip clip);

        void onReset();
    }
}

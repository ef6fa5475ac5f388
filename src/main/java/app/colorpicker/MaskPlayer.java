/*
 * Controls mask-editor playback: it exposes the live window and fragment, prepares with a ready
 * callback, reports positions, and pauses, resets and destroys playback; MaskHost receives a done
 * signal.
 */
package app.colorpicker;

import androidx.fragment.app.Fragment;

import com.eltator.library.video.core.BaseNvsLiveWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface MaskPlayer {

    BaseNvsLiveWindow getLiveWindowOrNull();

    Fragment getFragment();

    boolean hasTextureView();

    void stopPlayback();

    void prepare(boolean attach, Function0<Unit> onReady);

    void setOnReady(Function0<Unit> onReady);

    void hideOverlay();

    long getPosition();

    long getPlayPosition();

    void pause();

    void reset();

    void destroy();

    interface MaskHost {
        void onDone();
    }

}

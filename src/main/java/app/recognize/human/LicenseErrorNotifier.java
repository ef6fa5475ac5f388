/*
 * Posted to the main thread after a license failure: it marks the pool stopped and shows the
 * license error toast only once, because later runs find stopped already set.
 */
package app.recognize.human;

import com.eltator.library.base.utils.recognize.R;

import app.core.VideoUtils;

public final class LicenseErrorNotifier implements Runnable {
    public final HumanRecognizerPool owner;

    @Override
    public final void run() {
        HumanRecognizerPool owner = this.owner;
        if (!owner.stopped) {
            owner.stopped = true;
            VideoUtils.showToastRes(VideoUtils.appContext, R.string.recognize_model_lic_error);
        }
    }

    public LicenseErrorNotifier(HumanRecognizerPool humanRecognizerPool) {
        this.owner = humanRecognizerPool;
    }
}

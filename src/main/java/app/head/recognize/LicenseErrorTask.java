/*
 * Shows the model licence error toast once per pool by checking and then setting the pool's flag;
 * every run after the first does nothing.
 */
package app.head.recognize;

import app.core.VideoUtils;

import com.eltator.library.base.utils.recognize.R;

public final class LicenseErrorTask implements Runnable {
    public final HeadRecognizerPool owner;
    public LicenseErrorTask(HeadRecognizerPool owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        if (!this.owner.licenseErrorShown) {
            this.owner.licenseErrorShown = true;
            VideoUtils.showToastRes(VideoUtils.appContext, R.string.recognize_model_lic_error);
        }

    }
}

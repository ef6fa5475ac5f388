/*
 * Takes the result of a transition package download and copies the zip result onto the given
 * Transition; failures and plain files use the interface defaults.
 */
package app.template.clip.convert;

import com.eltator.library.video.bean.Transition;
import com.eltator.vanilla.template.mkn.model.ITemplateDownload;

public final class TransitionDownloadCallback implements ITemplateDownload {
    public final Transition transition;

    public TransitionDownloadCallback(Transition transition) {
        this.transition = transition;
    }

    @Override
    public void downloadFail(Throwable e) {
        ITemplateDownload.super.downloadFail(e);
    }

    @Override
    public void normalFileCallback(String filePath, int type) {
        ITemplateDownload.super.normalFileCallback(filePath, type);
    }

    @Override
    public void zipFileCallback(String filePath, String name, String uuid) {
        // The name goes to the uuid lic path, filePath to the uuid res path, and uuid to the
        // transition's uuid.
        transition.setUuidLicPath(name);
        transition.setUuidResPath(filePath);
        transition.setUuid(uuid);
    }
}

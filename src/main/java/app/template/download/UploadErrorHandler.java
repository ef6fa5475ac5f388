/*
 * Error path for an upload group's code request: prints the error, drops every pending group and
 * reports UPLOAD_FAIL at progress 0 with the error's message.
 */
package app.template.download;

import com.eltator.vanilla.template.resource.ITemplateResourceManager.UploadState;

import io.reactivex.functions.Consumer;

public final class UploadErrorHandler implements Consumer<Throwable> {
    public final UploadResourceDelegate delegate;

    public UploadErrorHandler(UploadResourceDelegate uploadResourceDelegate) {
        this.delegate = uploadResourceDelegate;
    }

    @Override
    public final void accept(Throwable it) {
        UploadResourceDelegate delegate = this.delegate;
        if (it != null) {
            it.printStackTrace();
        }
        // Clearing every group means any later success handler finds its group gone and reports no
        // finish.
        delegate.uploadGroups.clear();
        delegate.dispatchState(UploadState.UPLOAD_FAIL, 0.0f, it == null ? null : it.getMessage());
    }
}

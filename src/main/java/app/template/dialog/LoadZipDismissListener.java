/*
 * Runs whenever the load-zip dialog closes, whether by the close image, the root touch or a press
 * on the description. It stops and releases the preview video view held in the binding, then calls
 * dismiss on the caller's LoadZipCallback.
 */
package app.template.dialog;

import android.content.DialogInterface;

import com.eltator.vanilla.databinding.LayoutTemplateLoadZipPopBinding;

public final class LoadZipDismissListener implements DialogInterface.OnDismissListener {
    public final LayoutTemplateLoadZipPopBinding binding;
    public final TemplateLoadZipDialog.LoadZipCallback callback;

    public LoadZipDismissListener(LayoutTemplateLoadZipPopBinding layoutTemplateLoadZipPopBinding, TemplateLoadZipDialog.LoadZipCallback loadZipCallback) {
        this.binding = layoutTemplateLoadZipPopBinding;
        this.callback = loadZipCallback;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        LayoutTemplateLoadZipPopBinding binding = this.binding;
        TemplateLoadZipDialog.LoadZipCallback loadZipCallback = this.callback;
        binding.videoView.stop();
        binding.videoView.release();
        // The callback is optional, because showLoadZip passes on whatever the caller gave,
        // including null.
        if (loadZipCallback != null) {
            loadZipCallback.dismiss();
        }
    }
}

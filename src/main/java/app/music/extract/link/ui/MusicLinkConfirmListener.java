/*
 * Press handler for the link recognition dialog's confirm action. It finds the dialog's owner,
 * passes it the link URL and extract model as an audio-add request, then dismisses the dialog.
 */
package app.music.extract.link.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.eltator.vanilla.activity.music.extract.link.MusicLinkRecoDialog;
import com.eltator.vanilla.net.model.music.MusicLinkExtractModel;

import app.core.common.util.ui.touch.PressFeedbackListener;

public final class MusicLinkConfirmListener extends PressFeedbackListener {
    
    public final MusicLinkRecoDialog dialog;
    
    public final String linkUrl;
    
    public final MusicLinkExtractModel model;
    
    @Override
    public void performPress(View v) {
        // The listener is the parent fragment, else the activity, else the host
        Fragment fragment = this.dialog;
        Object parent = fragment.getParentFragment();
        if (parent == null) {
            parent = fragment.getActivity();
            if (parent == null) {
                // requireHost throws IllegalStateException when the fragment is not attached, so
                // an unattached dialog fails here.
                parent = fragment.requireHost();
            }
        }
        // The chosen parent must implement OnAudioAddClickListener, or this cast throws
        // ClassCastException.
        MusicLinkRecoDialog.OnAudioAddClickListener listener = (MusicLinkRecoDialog.OnAudioAddClickListener) parent;
        if (listener != null) {
            listener.onAudioAddFromLink(this.linkUrl, this.model);
        }
        // Dismissal runs after the listener call, so the owner receives the link while the dialog
        // is still shown.
        this.dialog.dismiss();
    }
    
    public MusicLinkConfirmListener(MusicLinkRecoDialog dialog, String linkUrl, MusicLinkExtractModel model) {
        super();
        this.dialog = dialog;
        this.linkUrl = linkUrl;
        this.model = model;
    }
    
}

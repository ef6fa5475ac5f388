/*
 * When its popup closes, clears the stored position in captionPresenter and then reports that
 * recognition stopped for it; PopupDismissRemoveListener does the same with stylePresenter.
 */
package app.editor.clip.action;

import android.widget.PopupWindow;

public final class PopupDismissTrackListener implements PopupWindow.OnDismissListener {
    public final int position;
    public final VideoEditSubtitlePresenter owner;

    public PopupDismissTrackListener(VideoEditSubtitlePresenter videoEditSubtitlePresenter, int position) {
        this.owner = videoEditSubtitlePresenter;
        this.position = position;
    }

    @Override
    public final void onDismiss() {
        this.owner.captionPresenter.clearType(this.position);
        this.owner.onRecognizeStop(this.position);
    }
}

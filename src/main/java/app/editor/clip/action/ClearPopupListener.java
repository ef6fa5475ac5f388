/*
 * When the popup is dismissed, clears the presenter's maskPopup reference so the presenter no
 * longer holds the closed window.
 */
package app.editor.clip.action;

import android.widget.PopupWindow;

public final class ClearPopupListener implements PopupWindow.OnDismissListener {
    public final VideoEditSubtitlePresenter owner;

    public ClearPopupListener(VideoEditSubtitlePresenter videoEditSubtitlePresenter) {
        this.owner = videoEditSubtitlePresenter;
    }

    @Override
    public final void onDismiss() {
        this.owner.maskPopup = null;
    }
}

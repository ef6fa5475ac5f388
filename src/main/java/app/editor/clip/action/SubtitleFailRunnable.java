/*
 * Reports a failed recognition for a track type. Error code 1 keeps the tip popup open with a
 * failure title and closes it after five seconds. Any other code closes the popup at once and
 * shows a toast, whose message depends on whether the code is 2.
 */
package app.editor.clip.action;

import android.app.Activity;

import app.core.VideoUtils;
import app.util.store.MainHandler;
import caption.recognize.popup.CaptionTipPopup;

public final class SubtitleFailRunnable implements Runnable {
    public final int errorCode;
    public final int trackType;
    public final VideoEditSubtitlePresenter owner;

    public SubtitleFailRunnable(VideoEditSubtitlePresenter videoEditSubtitlePresenter, int errorCode, int trackType) {
        this.owner = videoEditSubtitlePresenter;
        this.errorCode = errorCode;
        this.trackType = trackType;
    }

    @Override
    public final void run() {
        CaptionTipPopup captionTipPopup;
        VideoEditSubtitlePresenter videoEditSubtitlePresenter = this.owner;
        int errorCode = this.errorCode;
        int trackType = this.trackType;
        videoEditSubtitlePresenter.showHintIfIdle();
        // Only code 1 uses the popup; if that popup is null, nothing more happens and no toast is
        // shown.
        if (errorCode == 1) {
            if (trackType != 1) {
                captionTipPopup = videoEditSubtitlePresenter.captionPopup;
            } else {
                captionTipPopup = videoEditSubtitlePresenter.stylePopup;
            }
            if (captionTipPopup != null) {
                if (errorCode == 1) {
                    captionTipPopup.titleView.setText(videoEditSubtitlePresenter.activity.getString(2131821268));
                }
                CaptionTipPopup popup = captionTipPopup;
                MainHandler.Holder.instance.handler.postDelayed(() -> popup.dismiss(), 5000L);
                return;
            }
            return;
        }
        videoEditSubtitlePresenter.dismissPopup(trackType);
        Activity activity = videoEditSubtitlePresenter.activity;
        // Code 2 selects one message resource and every other code except 1 selects the other, so
        // codes 0 and 3 show the same toast.
        VideoUtils.showToast(activity, activity.getString(errorCode == 2 ? 2131821200 : 2131821302));
    }
}

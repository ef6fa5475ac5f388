/*
 * Rewrites the title of the tip popup for a track type as a progress line: a fixed resource
 * string, a space, then the percent followed by a percent sign.
 */
package app.editor.clip.action;

import caption.recognize.popup.CaptionTipPopup;

public final class ProgressTextUpdater implements Runnable {
    public final int percent;
    public final int trackType;
    public final VideoEditSubtitlePresenter owner;

    public ProgressTextUpdater(VideoEditSubtitlePresenter videoEditSubtitlePresenter, int trackType, int percent) {
        this.owner = videoEditSubtitlePresenter;
        this.trackType = trackType;
        this.percent = percent;
    }

    @Override
    public final void run() {
        CaptionTipPopup captionTipPopup;
        if (this.trackType != 1) {
            captionTipPopup = this.owner.captionPopup;
        } else {
            captionTipPopup = this.owner.stylePopup;
        }
        if (captionTipPopup != null) {
            // The popup's shared StringBuilder is emptied first, so repeated updates replace the
            // text instead of adding to it; a percent of 40 gives the string, a space and "40%".
            captionTipPopup.textBuilder.delete(0, captionTipPopup.textBuilder.length());
            captionTipPopup.textBuilder.append(captionTipPopup.titleView.getResources().getString(2131821307));
            captionTipPopup.textBuilder.append(" ").append(this.percent).append("%");
            captionTipPopup.titleView.setText(captionTipPopup.textBuilder.toString());
        }
    }
}

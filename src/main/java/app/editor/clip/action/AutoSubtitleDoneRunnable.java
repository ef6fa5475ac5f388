/*
 * Handles the end of automatic subtitle recognition for one track type. An empty result only
 * reports a status change. Otherwise it logs the elapsed time and the count, then turns the
 * matching tip popup into a completion notice. The popup's subtitle view opens the results through
 * SubtitleCheckClickListener, and the popup closes after 15 seconds.
 */
package app.editor.clip.action;

import android.view.View;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

import java.util.HashMap;
import java.util.List;

import app.util.store.MainHandler;
import app.track.impl.TrackerHub;
import caption.recognize.popup.CaptionTipPopup;
import app.tordevia.FinalImageListener;

public final class AutoSubtitleDoneRunnable implements Runnable {
    public final int count;
    public final List subtitles;
    public final int trackType;
    public final VideoEditSubtitlePresenter owner;

    public AutoSubtitleDoneRunnable(VideoEditSubtitlePresenter videoEditSubtitlePresenter, int count, int trackType, List subtitles) {
        this.owner = videoEditSubtitlePresenter;
        this.count = count;
        this.trackType = trackType;
        this.subtitles = subtitles;
    }

    @Override
    public final void run() {
        CaptionTipPopup captionTipPopup;
        VideoEditSubtitlePresenter videoEditSubtitlePresenter = this.owner;
        int count = this.count;
        int trackType = this.trackType;
        List subtitles = this.subtitles;
        // Called first, so it runs for empty and non-empty results alike.
        videoEditSubtitlePresenter.showHintIfIdle();
        // A zero count stops here with status 2: no analytics event is sent and the popup is not
        // changed.
        if (count == 0) {
            videoEditSubtitlePresenter.onStatusChanged(trackType, 2);
            return;
        }
        // Measured from the presenter's startTime in milliseconds and sent in seconds, so 4500 ms
        // becomes 4.5F.
        long elapsed = System.currentTimeMillis() - videoEditSubtitlePresenter.startTime;
        HashMap map = new HashMap<>();
        map.put("takeTime", elapsed / 1000.0F);
        map.put("num", count);
        TrackerHub.trackValues("Auto_Subtitle_Id_Done", map);
        // Track type 1 maps to stylePopup and any other value maps to captionPopup; a null popup
        // skips the UI update.
        if (trackType != 1) {
            captionTipPopup = videoEditSubtitlePresenter.captionPopup;
        } else {
            captionTipPopup = videoEditSubtitlePresenter.stylePopup;
        }
        if (captionTipPopup != null) {
            SubtitleCheckClickListener subtitleCheckClickListener = new SubtitleCheckClickListener(videoEditSubtitlePresenter, subtitles, captionTipPopup);
            // Animated resource image, not auto-played
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri("res://" + captionTipPopup.imageView.getContext().getPackageName() + "/" + 2131755012)
                    .setAutoPlayAnimations(false)
                    .setControllerListener(new FinalImageListener()).build();
            captionTipPopup.imageView.setController(controller);
            captionTipPopup.titleView.setText(2131821309);
            captionTipPopup.subtitleView.setVisibility(View.VISIBLE);
            captionTipPopup.subtitleView.setOnClickListener(subtitleCheckClickListener);
            captionTipPopup.actionView.setVisibility(View.GONE);
            CaptionTipPopup popup = captionTipPopup;
            // The dismiss is posted on the main handler and runs 15 seconds later whether or not
            // the user has clicked.
            MainHandler.Holder.instance.handler.postDelayed(() -> popup.dismiss(), 15000L);
        }
    }
}

package app.editor.selector;

import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.seek.clip.touch.OnLongClickListener;

/**
 * Locks the editor UI during a long-press drag and unlocks it afterwards; trackAdapter must be a
 * VideoEditSubtitlePresenter.
 */
public class LongClickListener implements OnLongClickListener {

    public final VideoEditContext context;

    public LongClickListener(VideoEditContext context) {
        this.context = context;
    }

    @Override
    public void onLongClickStart() {
        // Playback is paused, and onLongClickEnd does not resume it.
        context.instruction.pausePlayback();
        // The three touch block layouts and the popup stay disabled until onLongClickEnd.
        VideoEditSubtitlePresenter presenter = (VideoEditSubtitlePresenter) context.trackAdapter;
        presenter.rightTouchBlockLayout.setTouchable(false);
        presenter.leftTouchBlockLayout.setTouchable(false);
        presenter.bottomTouchBlockLayout.setTouchable(false);
        presenter.popupHelper.setEnabled(false, false);
        context.layerManager.fadeOut();
    }

    @Override
    public void onLongClickEnd() {
        VideoEditSubtitlePresenter presenter = (VideoEditSubtitlePresenter) context.trackAdapter;
        presenter.rightTouchBlockLayout.setTouchable(true);
        presenter.leftTouchBlockLayout.setTouchable(true);
        presenter.bottomTouchBlockLayout.setTouchable(true);
        presenter.popupHelper.setEnabled(true, true);
        context.layerManager.fadeIn();
    }
}

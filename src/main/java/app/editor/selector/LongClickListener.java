/*
 * Freezes the editing UI for the span of a long press. The start pauses playback, disables the
 * right, left and bottom touch-block layouts and the popup helper, and fades the layer manager
 * out; the end re-enables them in the same order and fades it back in.
 */
package app.editor.selector;

import app.editor.clip.action.VideoEditSubtitlePresenter;

public class LongClickListener implements app.seek.clip.touch.LongClickListener {

    public final VideoEditContext context;

    public LongClickListener(VideoEditContext context) {
        this.context = context;
    }

    @Override
    public void onLongClickStart() {
        context.instruction.pausePlayback();
        VideoEditSubtitlePresenter presenter = (VideoEditSubtitlePresenter) context.trackAdapter;
        presenter.rightTouchBlockLayout.setTouchable(false);
        presenter.leftTouchBlockLayout.setTouchable(false);
        presenter.bottomTouchBlockLayout.setTouchable(false);
        presenter.popupHelper.setTouchEnabled(false, false);
        context.layerManager.fadeOut();
    }

    /**
     * Playback is not resumed here, so it stays paused after the press ends.
     */
    @Override
    public void onLongClickEnd() {
        VideoEditSubtitlePresenter presenter = (VideoEditSubtitlePresenter) context.trackAdapter;
        presenter.rightTouchBlockLayout.setTouchable(true);
        presenter.leftTouchBlockLayout.setTouchable(true);
        presenter.bottomTouchBlockLayout.setTouchable(true);
        presenter.popupHelper.setTouchEnabled(true, true);
        context.layerManager.fadeIn();
    }
}

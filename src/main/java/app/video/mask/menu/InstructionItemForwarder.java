/*
 * Item callback that refreshes the edit presenter's seek presenter and then passes the recognized
 * track on to an optional inner callback.
 */
package app.video.mask.menu;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import app.video.edit.action.VideoEditPresenter;
import recognize.mask.RecognizeTrack;

public final class InstructionItemForwarder implements MaskPresenter.ItemCallback {
    public final MaskPresenter.ItemCallback delegate;
    public final VideoEditPresenter instruction;

    public InstructionItemForwarder(VideoEditPresenter instruction, MaskPresenter.ItemCallback delegate) {
        this.instruction = instruction;
        this.delegate = delegate;
    }

    @Override
    public void onItem(RecognizeTrack item) {
        // The refresh runs first, and it runs even when there is no delegate, so seeking stays
        // current whether or not anyone listens.
        instruction.seekPresenter.refresh();
        if (delegate != null) {
            delegate.onItem(item);
        }
    }
}

package app.transition.cache;

import app.video.edit.action.VideoEditPresenter;

import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionInstructionKt$applyTransitionTag$1;

import java.util.ArrayList;

public final class TransitionTagBinding {
    public final VideoEditPresenter instruction;
    public final TransitionRequest request;
    public final String tag;
    public TransitionCallback callback;
    public ArrayList<TransitionSegment> pairs;

    /**
     * Building a binding submits work to the op executor, so create one only when the tag should
     * be applied.
     */
    public TransitionTagBinding(VideoEditPresenter instruction, TransitionRequest request, String tag, TransitionCallback callback) {
        this.instruction = instruction;
        this.request = request;
        this.tag = tag;
        this.callback = callback;
        // Starts empty. TransitionTagManager adds a segment when an op change shows this tag on
        // the previous clip.
        this.pairs = new ArrayList<>();

        // Tag the transition of the previous clip with this binding's tag
        instruction.getOpExecutor().execute(new TransitionInstructionKt$applyTransitionTag$1(instruction, request.preVideoId, tag));
    }

}

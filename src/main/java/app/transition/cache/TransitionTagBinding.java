package app.transition.cache;

import app.video.edit.action.VideoEditPresenter;

import com.eltator.vanilla.activity.video.menu.layer.transition.ApplyTransitionTagLambda;
import com.eltator.vanilla.activity.video.menu.layer.transition.cliptransition.CtTaskNotifyFailed;
import com.eltator.vanilla.activity.video.menu.layer.transition.cliptransition.CtTaskResultHandler;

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
        instruction.getSyncManager().runSynced(new ApplyTransitionTagLambda(instruction, request.preVideoId, tag));
    }

    /**
     * The task found no usable result: drops the transitions still carrying this tag.
     */
    public void notifyFailed() {
        CtTaskNotifyFailed.INSTANCE.invoke(this);
    }

    /**
     * The task produced resultPath: builds transition clips from it for the transitions carrying
     * this tag.
     */
    public void handleResult(String resultPath) {
        new CtTaskResultHandler(resultPath).invoke(this);
    }
}

/*
 * When run, removes the tracking-attach fragment through the fragment's editor controller.
 */
package app.tracking.attach;

import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;

import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachFragment;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshTask implements Runnable {
    public final TrackingAttachFragment fragment;
    public RefreshTask(TrackingAttachFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public final void run() {
        TrackingAttachFragment fragment = this.fragment;
        // Fails at once if the constructor got a null fragment.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        EditorActionListener editorActionListener = fragment.activityCtl;
        // activityCtl is cast to VideoEditSubtitlePresenter, so a controller of another type
        // throws ClassCastException; if it is still null, UninitializedPropertyAccessException is
        // thrown instead.
        if (editorActionListener != null) {
            ((VideoEditSubtitlePresenter) editorActionListener).removeFragment(fragment);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("activityCtl");
        throw null;
    }
}

/*
 * Runnable that captures a fragment and a play callback; the texture view is looked up only when
 * run executes, not at construction.
 */
package work;

import com.eltator.vanilla.activity.video.menu.layer.work.NewWorkGroupFragment;

import app.video.effect.PlayCallback;

/**
 * 移除对播放回调的订阅
 */
public final class RemovePlayCallbackTask implements Runnable {
    public final NewWorkGroupFragment fragment;
    public final PlayCallback playCallback;

    public RemovePlayCallbackTask(NewWorkGroupFragment NewWorkGroupFragment, PlayCallback PlayCallbackListener) {
        this.fragment = NewWorkGroupFragment;
        this.playCallback = PlayCallbackListener;
    }

    @Override
    public final void run() {
        NewWorkGroupFragment fragment = this.fragment;
        PlayCallback callback = this.playCallback;
        // Uses whatever texture view the fragment returns at that moment.
        fragment.getTextureView().removePlayCallback(callback);
    }
}

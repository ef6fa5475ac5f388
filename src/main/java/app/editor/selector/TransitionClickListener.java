package app.editor.selector;

import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionLayerLoader;

import app.core.VideoUtils;
import app.transition.cache.TransitionTagManager;
import app.transition.menu.TransitionLoadingPop;

/**
 * 监听转场按钮的点击
 */
public final class TransitionClickListener implements app.video.transition2.TransitionClickListener {

    public final VideoEditContext presenter;

    public TransitionClickListener(VideoEditContext presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onTransitionClick(Transition transition, Video video, Video video2) {
        boolean handled = false;
        // Both clips need a play duration of at least 100000. For example, 80000 and 500000 give a
        // minimum of 80000, so the toast shows and false is returned.
        if (Math.min((double) video.getPlayDuration(), (double) video2.getPlayDuration()) < 100000.0d) {
            VideoUtils.showToastRes(presenter.activity, 2131821518);
        } else if (!presenter.layerManager.getCommandBus().hasLayer()) {
            TransitionLayerLoader loader = new TransitionLayerLoader(presenter.instruction.overlayManager, presenter.layerManager.getCommandBus(), transition, video, video2);
            // The loading flag is process-wide, so a pending load on any loader blocks this one.
            // The click still counts as handled.
            boolean loading = TransitionLayerLoader.Companion.getLoading();
            handled = true;
            if (!loading) {
                TransitionTagManager tagManager = presenter.instruction.overlayManager;
                if (tagManager.hasNoBindings()) {
                    loader.bindCurrentTransition(transition, video, video2);
                } else {
                    // show the loading popup until the transition resources are loaded; the tag
                    // manager then unregisters the loader, which closes it and binds the layer
                    TransitionLoadingPop loadingPop = loader.getLoadingPop();
                    loadingPop.show();
                    loadingPop.primaryText.setText(loadingPop.activity.getString(2131820847));
                    // Set before loading starts so that further clicks during the load apply
                    // nothing.
                    TransitionLayerLoader.Companion.setLoading(true);
                    tagManager.addCallback(loader);
                }
            }
        }
        return handled;
    }
}

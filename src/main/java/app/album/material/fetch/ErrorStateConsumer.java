package app.album.material.fetch;

import app.log.DebugLog;

import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialsViewModel;

/**
 * Any error, on any page, replaces the screen with the error state.
 */
public final class ErrorStateConsumer implements h.a.y.g_2 {
    public final RemoteMaterialsViewModel viewModel;

    @Override
    public final void accept(Object o) {
        Throwable e = (Throwable) o;
        DebugLog.log("onError");
        e.printStackTrace();
        viewModel.view.showState("ERROR");
    }

    public ErrorStateConsumer(RemoteMaterialsViewModel viewModel){
        this.viewModel = viewModel;
    }
}

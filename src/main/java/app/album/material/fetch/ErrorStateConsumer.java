/*
 * Handles a failed material load by logging it, printing the stack trace and putting the view
 * model's view into the "ERROR" state.
 */
package app.album.material.fetch;

import app.log.DebugLog;

import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialsViewModel;

public final class ErrorStateConsumer implements io.reactivex.functions.Consumer {
    public final RemoteMaterialsViewModel viewModel;

    @Override
    public final void accept(Object o) {
        Throwable e = (Throwable) o;
        DebugLog.log("onError");
        e.printStackTrace();
        viewModel.view.onLoadFailed("ERROR");
    }

    public ErrorStateConsumer(RemoteMaterialsViewModel viewModel){
        this.viewModel = viewModel;
    }
}

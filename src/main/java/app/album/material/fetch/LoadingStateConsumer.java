/*
 * Subscribe callback for paged material loading. On the first page it switches the view to the
 * "LOADING" state through onLoadFailed; on later pages it only logs, so content already shown
 * stays visible.
 */
package app.album.material.fetch;

import app.log.DebugLog;

import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialsViewModel;

public final class LoadingStateConsumer implements io.reactivex.functions.Consumer {
    public final RemoteMaterialsViewModel viewModel;

    @Override
    public final void accept(Object o) {
        RemoteMaterialsViewModel vm = viewModel;
        if (vm.page == 1) {
            vm.view.onLoadFailed("LOADING");
        }
        DebugLog.log("onSubscribe");
    }

    public LoadingStateConsumer(RemoteMaterialsViewModel viewModel){
        this.viewModel = viewModel;
    }
}

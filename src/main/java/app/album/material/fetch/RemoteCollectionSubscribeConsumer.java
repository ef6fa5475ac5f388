/*
 * On subscription, sets the view to LOADING only when the collection view model is on page 1,
 * leaving the state of later pages unchanged, then logs the event.
 */
package app.album.material.fetch;

import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialCollectionViewModel;

import app.log.DebugLog;

import io.reactivex.functions.Consumer;

public final class RemoteCollectionSubscribeConsumer implements Consumer {

    public final RemoteMaterialCollectionViewModel viewModel;

    public RemoteCollectionSubscribeConsumer(
        RemoteMaterialCollectionViewModel remoteMaterialCollectionViewModel) {
        this.viewModel = remoteMaterialCollectionViewModel;
    }

    @Override
    public final void accept(Object obj) {
        if (this.viewModel.page == 1) {
            this.viewModel.view.onLoadFailed("LOADING");
        }
        DebugLog.log("onSubscribe");
    }
}

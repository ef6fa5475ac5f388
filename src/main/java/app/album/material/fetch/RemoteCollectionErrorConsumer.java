/*
 * Handles a collection load error by logging it, printing the stack trace and reporting ERROR to
 * the view.
 */
package app.album.material.fetch;

import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialCollectionViewModel;

import app.log.DebugLog;

import io.reactivex.functions.Consumer;

public final class RemoteCollectionErrorConsumer implements Consumer {
    public final RemoteMaterialCollectionViewModel viewModel;

    public RemoteCollectionErrorConsumer(
        RemoteMaterialCollectionViewModel remoteMaterialCollectionViewModel) {
        this.viewModel = remoteMaterialCollectionViewModel;
    }

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        DebugLog.log("onError");
        throwable.printStackTrace();
        // Unlike FavorErrorConsumer, the state reported here is ERROR regardless of
        // AppInfo.tempText.
        this.viewModel.view.onLoadFailed("ERROR");
    }
}

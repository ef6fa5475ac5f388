/*
 * On subscription, puts the view into the LOADING state only when page 1 is being loaded, leaving
 * the state unchanged for later pages, then logs the event.
 */
package app.album.material.fetch;

import com.eltator.vanilla.activity.album.viewmodel.FavorHostViewModel;

import app.log.DebugLog;

import io.reactivex.functions.Consumer;

public final class FavorSubscribeLogger implements Consumer {

    public final FavorHostViewModel viewModel;

    public FavorSubscribeLogger(FavorHostViewModel favorHostViewModel) {
        this.viewModel = favorHostViewModel;
    }

    @Override
    public final void accept(Object obj) {
        if (this.viewModel.page == 1) {
            this.viewModel.view.onLoadFailed("LOADING");
        }
        DebugLog.log("onSubscribe");
    }
}

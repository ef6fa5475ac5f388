/*
 * Publishes a loaded category list to the favor host's LiveData and switches the view's state
 * depending on the page number and the list size.
 */
package app.album.material.fetch;

import com.eltator.vanilla.activity.album.viewmodel.FavorHostViewModel;

import app.log.DebugLog;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class FavorListConsumer implements Consumer {

    public final FavorHostViewModel viewModel;

    public FavorListConsumer(FavorHostViewModel favorHostViewModel) {
        this.viewModel = favorHostViewModel;
    }

    @Override
    public final void accept(Object obj) {
        List list = (List) obj;
        DebugLog.log("onNext");
        // Only page 1 can show EMPTY; later pages show CONTENT even when the list is empty, and
        // categories is set in every case.
        if (this.viewModel.page == 1) {
            this.viewModel.view.onLoadFinished();
            if (list.size() <= 0) {
                this.viewModel.view.onLoadFailed("EMPTY");
            } else {
                this.viewModel.view.onLoadFailed("CONTENT");
                this.viewModel.view.onLoadStarted();
            }
        } else {
            this.viewModel.view.onLoadFailed("CONTENT");
            this.viewModel.view.onLoadStarted();
        }
        this.viewModel.categories.setValue(list);
    }
}

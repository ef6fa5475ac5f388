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
        // Page 1 ends the refresh and shows EMPTY for an empty list; later pages always show
        // CONTENT.
        List list = (List) obj;
        DebugLog.log("onNext");
        if (this.viewModel.page == 1) {
            this.viewModel.callback.finishRefresh();
            if (list.size() <= 0) {
                this.viewModel.callback.showState("EMPTY");
            } else {
                this.viewModel.callback.showState("CONTENT");
                this.viewModel.callback.finishLoadMore();
            }
        } else {
            this.viewModel.callback.showState("CONTENT");
            this.viewModel.callback.finishLoadMore();
        }
        // The list is published even when empty, replacing the previous value.
        this.viewModel.categoryList.setValue(list);
    }
}

/*
 * Handles the boolean reply of a favorite-list request that MainMinePresenterImpl.cancelCollection
 * sends. Only a result that is exactly true makes the view model reload its favor collections; a
 * false or null result leaves the current lists unchanged.
 */
package app.mine.presenter;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.fragment.presenter.MainMineViewModel;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class CreateFavorConsumer implements Consumer<BaseObjModel<Boolean>> {
    public final MainMineViewModel viewModel;

    public CreateFavorConsumer(MainMineViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(BaseObjModel<Boolean> baseObjModel) {
        BaseObjModel<Boolean> it = baseObjModel;
        MainMineViewModel viewModel = this.viewModel;
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Boolean bool = it.getResult();
        if (bool != null && bool.booleanValue()) {
            viewModel.loadFavorCollections();
        }
    }
}

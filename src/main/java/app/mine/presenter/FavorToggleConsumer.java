/*
 * Consumes a boolean server reply and, only when its result is true, has the view model reload
 * favor collections. Both null and false results are ignored, so nothing is refreshed after a
 * failed or rejected request.
 */
package app.mine.presenter;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.fragment.presenter.MainMineViewModel;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class FavorToggleConsumer implements Consumer<BaseObjModel<Boolean>> {
    public final MainMineViewModel viewModel;

    public FavorToggleConsumer(MainMineViewModel viewModel) {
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

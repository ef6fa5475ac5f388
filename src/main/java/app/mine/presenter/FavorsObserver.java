/*
 * Sends each update of the view model's favorCollections LiveData to the fragment's
 * showCreatedCollections. LoadFavorsConsumer fills that list with the default list first, then the
 * type 2 lists. A null list fails the non-null check and throws before reaching the fragment.
 */
package app.mine.presenter;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.album.bean.FavorCollection;
import com.eltator.vanilla.fragment.presenter.IMainMinePresenter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FavorsObserver implements Observer<List<FavorCollection>> {
    public final MainMinePresenterImpl presenter;

    public FavorsObserver(MainMinePresenterImpl mainMinePresenterImpl) {
        this.presenter = mainMinePresenterImpl;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(List<FavorCollection> list) {
        List<FavorCollection> it = list;
        MainMinePresenterImpl presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        IMainMinePresenter.IMainMineFragment iMainMineFragment = presenter.fragment;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        iMainMineFragment.showCreatedCollections(it);
    }
}

/*
 * Forwards each new list of collected items from the view model's collections LiveData to the
 * fragment's showFavorCollections. MainMinePresenterImpl creates one instance bound to itself and
 * registers it in observeData. A null list fails the non-null check and throws instead of reaching
 * the fragment.
 */
package app.mine.presenter;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.album.bean.FavorCollection;
import com.eltator.vanilla.fragment.presenter.IMainMinePresenter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CollectionsObserver implements Observer<List<FavorCollection>> {
    public final MainMinePresenterImpl presenter;

    public CollectionsObserver(MainMinePresenterImpl mainMinePresenterImpl) {
        this.presenter = mainMinePresenterImpl;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(List<FavorCollection> list) {
        List<FavorCollection> it = list;
        MainMinePresenterImpl presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        IMainMinePresenter.IMainMineFragment iMainMineFragment = presenter.fragment;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        iMainMineFragment.showFavorCollections(it);
    }
}

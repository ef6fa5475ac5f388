/*
 * Passes each new list of FavorListWrapper sections from favorListLiveData to the fragment's
 * showFavorWrappers. LoadFavorsConsumer builds these sections as one wrapper of own lists plus,
 * when present, one of collected items. A null list fails the non-null check and throws.
 */
package app.mine.presenter;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.album.bean.FavorListWrapper;
import com.eltator.vanilla.fragment.presenter.IMainMinePresenter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FavorWrappersObserver implements Observer<List<FavorListWrapper>> {
    public final MainMinePresenterImpl presenter;

    public FavorWrappersObserver(MainMinePresenterImpl mainMinePresenterImpl) {
        this.presenter = mainMinePresenterImpl;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(List<FavorListWrapper> list) {
        List<FavorListWrapper> it = list;
        MainMinePresenterImpl presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        IMainMinePresenter.IMainMineFragment iMainMineFragment = presenter.fragment;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        iMainMineFragment.showFavorWrappers(it);
    }
}

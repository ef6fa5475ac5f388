/*
 * Splits the server's favor collection list by collectType and publishes it to three LiveData
 * fields of MainMineViewModel. favorCollections gets the user's own lists, collectionsLiveData the
 * collected ones, and favorListLiveData the sections built from both. In both branches index 0 of
 * favorCollections is a default list, and one is made locally when the reply has none.
 */
package app.mine.presenter;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.vanilla.activity.album.bean.FavorCollection;
import com.eltator.vanilla.activity.album.bean.FavorListWrapper;
import com.eltator.vanilla.fragment.presenter.MainMineViewModel;

import app.core.VideoUtils;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class LoadFavorsConsumer implements Consumer<BaseListModel<FavorCollection>> {
    public final MainMineViewModel viewModel;

    public LoadFavorsConsumer(MainMineViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(BaseListModel<FavorCollection> baseListModel) {
        BaseListModel<FavorCollection> it = baseListModel;
        MainMineViewModel viewModel = this.viewModel;
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        ArrayList<FavorCollection> favorList = new ArrayList<>();
        ArrayList<FavorCollection> collectList = new ArrayList<>();
        ArrayList<FavorListWrapper> wrapperList = new ArrayList<>();
        List<FavorCollection> result = it.getResult();
        // On a null or empty reply favorListLiveData holds one placeholder default section,
        // favorCollections holds only that placeholder and collectionsLiveData is emptied.
        if (result == null || result.size() == 0) {
            FavorCollection defaultCollection = new FavorCollection("", VideoUtils.appContext.getString(2131820827), 1, 0, 1);
            favorList.add(defaultCollection);
            viewModel.getFavorCollections().setValue(favorList);
            viewModel.getCollectionsLiveData().setValue(collectList);
            wrapperList.add(new FavorListWrapper(favorList.size(), true, favorList));
        } else {
            boolean hasDefault = false;
            // Type 1 goes to the front and marks a default as present, type 2 is appended after
            // it, type 3 goes to collectList, and any other type is dropped. With several type 1
            // entries, each insert at 0 pushes the earlier ones back, so the last one ends up
            // first. Example: types [2, 1, 3, 2] give favorList [1, 2, 2] and collectList [3].
            for (FavorCollection favorCollection : result) {
                int collectType = favorCollection.getCollectType();
                if (collectType != 1) {
                    if (collectType != 2) {
                        if (collectType == 3) {
                            collectList.add(favorCollection);
                        }
                    } else {
                        favorList.add(favorCollection);
                    }
                } else {
                    favorList.add(0, favorCollection);
                    hasDefault = true;
                }
            }
            // Example: a reply of types 2 and 3 has no type 1, so a placeholder default is put in
            // front, giving favorList [default, type 2] and collectList [type 3].
            if (!hasDefault) {
                favorList.add(0, new FavorCollection("", VideoUtils.appContext.getString(2131820827), 1, 0, 1));
            }
            viewModel.getFavorCollections().setValue(favorList);
            viewModel.getCollectionsLiveData().setValue(collectList);
            // The first wrapper, flagged true, is always added; the second, flagged false, is
            // added only when something was collected, so favorListLiveData holds one or two
            // sections.
            wrapperList.add(new FavorListWrapper(favorList.size(), true, favorList));
            if (collectList.size() > 0) {
                wrapperList.add(new FavorListWrapper(collectList.size(), false, collectList));
            }
        }
        // Set in both branches, after the two list fields.
        viewModel.getFavorListLiveData().setValue(wrapperList);
    }
}

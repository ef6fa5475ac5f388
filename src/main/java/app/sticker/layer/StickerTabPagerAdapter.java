/*
 * Turns the pagerModels list into the tabs and pages of a tab pager, with each model's concrete
 * type choosing the pieces. A favorites model gets a FavoriteSwitchFragment and a FavoriteTabView,
 * and a category model gets a StickerListFragment and a StickerTabView. An empty sticker page gets
 * a StickerListFragment and an EmptyTabView. The sound-effect ListPagerInfo and EmptyListPagerInfo
 * get a SoundEffectListFragment with a StickerTabView or EmptyTabView. createFragment only builds
 * the fragment; bindFragment hands it the presenter taken from the same model. Every method reads
 * the current list, so replacing pagerModels changes what each position means.
 */
package app.sticker.layer;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.effectlist.SoundEffectListFragment;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.AbsFragment;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher.FavoriteSwitchFragment;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.tabpager.CustomTabView;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.pagemodel.StickerFavoritePagerModel;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.pagemodel.StickerPagerModel;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.stickerlist.StickerListFragment;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.tabitem.EmptyTabView;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.tabitem.FavoriteTabView;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.tabitem.StickerTabView;

import app.sticker.list.EmptyStickerPage;
import sticker.list.AbsFragmentPresenter;
import app.soundeffect.list.EmptyListPagerInfo;
import app.soundeffect.list.ListPagerInfo;
import app.sticker.ui.tabs.TabPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.collections.EmptyList;

public final class StickerTabPagerAdapter implements TabPagerAdapter {
    public final Context context;
    /**
     * Starts as Kotlin's empty list, so getCount is 0 until a list is assigned; a position outside
     * 0..size-1 makes List.get throw IndexOutOfBoundsException.
     */
    public List<? extends StickerPagerInfo<?>> pagerModels = EmptyList.INSTANCE;

    public StickerTabPagerAdapter(Context context){
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void bindFragment(int position, Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // The fragment is cast to the class createFragment builds for this model type, so it must
        // belong to this position; a mismatch throws ClassCastException, and a model of an unknown
        // type is ignored here.
        StickerPagerInfo stickerPagerInfo = this.pagerModels.get(position);

        // Checks run in order and the first matching type wins.
        if (stickerPagerInfo instanceof StickerFavoritePagerModel) {
            FavoriteSwitchFragment favoriteSwitchFragment = (FavoriteSwitchFragment) fragment;
            favoriteSwitchFragment.setPresenter(((StickerFavoritePagerModel) stickerPagerInfo).getPagerInfo());
        } else if (stickerPagerInfo instanceof StickerPagerModel) {
            StickerListFragment stickerListFragment = (StickerListFragment) fragment;
            // The category model's payload is passed on as an AbsFragmentPresenter.
            stickerListFragment.setPresenter((AbsFragmentPresenter) ((StickerPagerModel) stickerPagerInfo).getPagerInfo());
        } else if (stickerPagerInfo instanceof EmptyStickerPage) {
            StickerListFragment stickerListFragment2 = (StickerListFragment) fragment;
            stickerListFragment2.setPresenter(((EmptyStickerPage) stickerPagerInfo).stickerListPresenter);
        } else if (stickerPagerInfo instanceof ListPagerInfo) {
            SoundEffectListFragment soundEffectListFragment = (SoundEffectListFragment) fragment;
            soundEffectListFragment.setPresenter(((ListPagerInfo) stickerPagerInfo).presenter);
        } else if (stickerPagerInfo instanceof EmptyListPagerInfo) {
            SoundEffectListFragment soundEffectListFragment2 = (SoundEffectListFragment) fragment;
            soundEffectListFragment2.setPresenter(((EmptyListPagerInfo) stickerPagerInfo).emptyPresenter);
        }
    }

    @Override
    public Fragment createFragment(int i) {
        StickerPagerInfo stickerPagerInfo = pagerModels.get(i);
        AbsFragment fragment;
        if (stickerPagerInfo instanceof StickerFavoritePagerModel) {
            fragment = new FavoriteSwitchFragment();
        } else if (stickerPagerInfo instanceof StickerPagerModel) {
            fragment = new StickerListFragment();
        } else if (stickerPagerInfo instanceof EmptyStickerPage) {
            fragment = new StickerListFragment();
        } else if (stickerPagerInfo instanceof ListPagerInfo) {
            fragment = new SoundEffectListFragment();
        } else if (stickerPagerInfo instanceof EmptyListPagerInfo) {
            fragment = new SoundEffectListFragment();
        } else {
            throw new RuntimeException("数据类型不支持");
        }
        return fragment;
    }

    @Override
    public String getPageTitle(int i) {
        return pagerModels.get(i).menuTitle();
    }

    @Override
    public CustomTabView createTabView(int i) {
        // Example: position 1 of [favorites, category] gives a StickerTabView bound to the
        // StickerPagerModel, while a ListPagerInfo's StickerTabView is bound only to its title
        // string.
        StickerPagerInfo stickerPagerInfo = pagerModels.get(i);

        CustomTabView stickerTabView;
        if (stickerPagerInfo instanceof StickerFavoritePagerModel) {
            stickerTabView = new FavoriteTabView(this.context);
            FavoriteTabView favoriteTabView = (FavoriteTabView) stickerTabView;
            favoriteTabView.bindData((StickerFavoritePagerModel) stickerPagerInfo);
        } else if (stickerPagerInfo instanceof StickerPagerModel) {
            stickerTabView = new StickerTabView(this.context);
            StickerTabView stickerTabView2 = (StickerTabView) stickerTabView;
            stickerTabView2.bindData((StickerPagerModel) stickerPagerInfo);
        } else if (stickerPagerInfo instanceof ListPagerInfo) {
            stickerTabView = new StickerTabView(this.context);
            StickerTabView stickerTabView3 = (StickerTabView) stickerTabView;
            stickerTabView3.bindData(stickerPagerInfo.menuTitle());
        } else if (stickerPagerInfo instanceof EmptyStickerPage) {
            stickerTabView = new EmptyTabView(this.context);
        } else if (!(stickerPagerInfo instanceof EmptyListPagerInfo)) {
            return null;
        } else {
            stickerTabView = new EmptyTabView(this.context);
        }
        return stickerTabView;
    }

    @Override
    public int getCount() {
        return this.pagerModels.size();
    }
}

/*
 * Tab pager adapter for the video effect panel that maps each position in the models list to a
 * fragment, a tab view and a title. Three entry kinds are told apart by instanceof: a favorites
 * model, a category model and an empty placeholder. createFragment builds the page, and
 * bindFragment then casts it to AbsFragment and gives it the entry's presenter. The fragment built
 * for a position must therefore be bound with that same position.
 */
package app.videoeffect.menu.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.sticker.layer.StickerPagerInfo;
import sticker.list.AbsFragmentPresenter;
import app.sticker.ui.tabs.TabPagerAdapter;
import app.videoeffect.menu.pager.empty.VideoEffectEmptyItem;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.AbsFragment;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher.FavoriteSwitchFragment;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.tabpager.CustomTabView;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.pagemodel.StickerFavoritePagerModel;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.tabitem.EmptyTabView;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.tabitem.FavoriteTabView;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.tabitem.StickerTabView;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.videoeffectlist.VideoEffectListFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class VideoEffectPagerAdapter implements TabPagerAdapter {
    public final Context context;
    /**
     * Starts empty and nothing here adds to it, so getCount is zero until the list is filled or
     * replaced. Every position argument indexes this list, and a position past its end throws
     * IndexOutOfBoundsException.
     */
    public List<StickerPagerInfo<? extends AbsFragmentPresenter>> models;

    public VideoEffectPagerAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.models = new ArrayList<StickerPagerInfo<? extends AbsFragmentPresenter>>();
    }

    @Override
    public Fragment createFragment(int i) {
        StickerPagerInfo<?> stickerPagerInfo = this.models.get(i);
        if (stickerPagerInfo instanceof StickerFavoritePagerModel) {
            return (Fragment) new FavoriteSwitchFragment();
        } else if (stickerPagerInfo instanceof VideoEffectCategoryModel) {
            return (Fragment) new VideoEffectListFragment();
        } else {
            if (stickerPagerInfo instanceof VideoEffectEmptyItem) {
                return (Fragment) new VideoEffectListFragment();
            }
            throw new RuntimeException("数据类型不支持");
        }
    }

    @Override
    public String getPageTitle(int i) {
        StickerPagerInfo<?> model = models.get(i);
        return model.menuTitle();
    }

    @Override
    public void bindFragment(int i, final Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");

        StickerPagerInfo<?> model = models.get(i);
        Object pagerInfo = model.getPagerInfo();

        AbsFragment absFragment = (AbsFragment) fragment;
        absFragment.setPresenter((AbsFragmentPresenter) pagerInfo);
    }

    @Override
    public CustomTabView createTabView(int i) {
        StickerPagerInfo<?> model = this.models.get(i);
        if (model instanceof StickerFavoritePagerModel) {
            FavoriteTabView favoriteTabView = new FavoriteTabView(this.context);
            favoriteTabView.bindData((StickerFavoritePagerModel) model);
            return favoriteTabView;
        } else if (model instanceof VideoEffectCategoryModel) {
            StickerTabView stickerTabView = new StickerTabView(this.context);
            stickerTabView.bindData(model.menuTitle());
            return stickerTabView;
        } else if (model instanceof VideoEffectEmptyItem) {
            return new EmptyTabView(this.context);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return this.models.size();
    }
}

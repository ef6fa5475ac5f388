/*
 * Pager entry for one video effect category that pairs the category name, used as the tab title,
 * with the list presenter that drives that category's page.
 */
package app.videoeffect.menu.pager;

import app.sticker.layer.StickerPagerInfo;

import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.videoeffectlist.presenter.AbsVideoEffectListPresenter;

import kotlin.jvm.internal.Intrinsics;

public final class VideoEffectCategoryModel implements StickerPagerInfo<AbsVideoEffectListPresenter> {
    public final String categoryName;
    public final AbsVideoEffectListPresenter presenter;

    /**
     * Both arguments are rejected with an exception when null, so menuTitle and getPagerInfo never
     * return null.
     */
    public VideoEffectCategoryModel(String categoryName, AbsVideoEffectListPresenter absVideoEffectListPresenter) {
        Intrinsics.checkNotNullParameter(categoryName, "categoryName");
        Intrinsics.checkNotNullParameter(absVideoEffectListPresenter, "absPresenter");
        this.categoryName = categoryName;
        this.presenter = absVideoEffectListPresenter;
    }

    @Override
    public String menuTitle() {
        return this.categoryName;
    }

    @Override
    public AbsVideoEffectListPresenter getPagerInfo() {
        return this.presenter;
    }
}

/*
 * Concrete list presenter for one PasterCategory. It passes the category's id and name to the base
 * class, which builds ownerTag from them. loadData hands over the category's whole item list in a
 * single call, and fails with EmptyException when the list is missing or empty.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.stickerlist.presenter;

import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterCategory;
import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.EmptyException;
import app.sticker.layer.StickerLayerContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * 单一分类功能的Presenter
 */
public final class StickerListPresenter extends AbsStickerListPresenter {

    /**
     * Kept so loadData can read the items on every call.
     */
    public final PasterCategory category;

    public StickerListPresenter(final PasterCategory category, StickerLayerContext bundle) {
        // category must be non-null, because getId and getName run before any field is set.
        super(category.getId(), category.getName(), bundle);
        this.category = category;
    }

    @Override
    public boolean isEmpty() {
        // All items come from the category in a single fetch, so there is no paging. hasMore is
        // false and loadMore does nothing.
        return false;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public void loadData(Function1<? super List<PasterMenuItem>, Unit> onSuccess, Function1<? super Throwable, Unit> onFailed) {
        // Read again on each call, so a reload sees the category's current list.
        List<PasterMenuItem> dataList = category.getItems();
        if (dataList == null || dataList.isEmpty()) {
            // A null list and an empty list are both reported as EmptyException, and onSuccess is
            // not called.
            onFailed.invoke(new EmptyException());
        } else {
            onSuccess.invoke(dataList);
        }
    }

    @Override
    public void loadMore(Function1<? super List<PasterMenuItem>, Unit> onSuccess, Function1<? super Throwable, Unit> onFailed) {

    }
}

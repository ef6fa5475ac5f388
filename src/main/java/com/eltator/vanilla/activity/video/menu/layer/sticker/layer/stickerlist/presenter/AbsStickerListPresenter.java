/*
 * Keeps one sticker category's list rows in step with a shared selector, and starts
 * download-or-apply when a row is tapped. Selection messages arrive through addItem and removeItem
 * once onHide has registered this presenter with the selector. Only messages whose extra equals
 * ownerTag flip a row's flag and refresh that row in the view. updateRange records the tapped item
 * in the selector under ownerTag, then hands it to the downloader with a StickerDownloadCallback.
 * detach undoes the registration and clears downloader work for the same tag, so ownerTag links
 * every step.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.stickerlist.presenter;

import android.text.TextUtils;

import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.applier.StickerApplier;
import sticker.report.StickerReporter;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.download.StickerDownloader;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragmentPresenter;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.selector.StickerItemSelector;
import app.sticker.download.StickerDownloadCallback;
import app.sticker.layer.StickerLayerContext;

import java.util.List;

import app.selector.CollectionListener;
import app.selector.SelectItem;
import sticker.list.DataCallback;

/**
 * Presenter for one sticker category's list. The generic list hooks are reused: addItem and
 * removeItem receive SelectItem objects, updateRange handles a tap at position start, and
 * setItems resyncs every row's selected flag from the selector.
 */
public abstract class AbsStickerListPresenter extends ListFragmentPresenter<PasterMenuItem> implements CollectionListener {

    public final String categoryId;
    public final String categoryName;

    // 选择器，用于标记一个item是否处于选中状态
    public StickerItemSelector selector;

    // 回调持有器
    public StickerReporter callbackHolder;

    // 应用器
    public StickerApplier applier;

    // 下载器，用于应用之前进行下载
    public StickerDownloader downloader;

    /**
     * Built from the concrete class name and the category id. For example, StickerListPresenter
     * with category id 7 gives StickerListPresenter_7. It is both the selector extra and the
     * downloader key.
     */
    public final String ownerTag;

    /**
     * May be null; then selector, callbackHolder, applier and downloader all stay null, and each
     * method skips the steps that need them.
     */
    public final StickerLayerContext bundle;

    public AbsStickerListPresenter(String categoryId, String categoryName, StickerLayerContext bundle) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.bundle = bundle;
        // getClass() gives the subclass name, so two presenter types showing the same category get
        // different tags.
        this.ownerTag = getClass().getSimpleName() + "_" + this.categoryId;

        // 如果持有不为空，就初始化这几个依赖
        this.selector = bundle == null ? null : bundle.selector;
        this.callbackHolder = bundle == null ? null : bundle.reporter;
        this.applier = bundle == null ? null : bundle.applier;
        this.downloader = bundle == null ? null : bundle.downloader;
    }

    /**
     * 只处理当前tag的消息，不同界面相同category不应互相干扰
     */
    @Override
    public void addItem(Object item) {
        // Anything that is not a SelectItem throws ClassCastException. A null tag becomes
        // "null", which never equals ownerTag because ownerTag always contains "_".
        SelectItem<?> message = (SelectItem<?>) item;
        if (TextUtils.equals(ownerTag, String.valueOf(message.getExtra()))) {
            Object value = message.getData();
            // indexOf compares with equals and finds the first match; -1 (the item is not in this
            // list) leaves every row untouched.
            int index = items.indexOf(value);
            if (index >= 0) {
                PasterMenuItem md = getItem(index);
                md.setSelected(true);
                DataCallback<PasterMenuItem> view = this.view;
                if (view != null) {
                    // A null payload asks the view to redraw only this row, not the whole list.
                    view.onItemChanged(index, null);
                }
            }
        }
    }

    @Override
    public void removeItem(Object item) {
        // Mirror of addItem that clears the flag; the cast throws for anything that is not a
        // SelectItem.
        SelectItem<?> message = (SelectItem<?>) item;
        // 只匹配当前tag
        if (TextUtils.equals(ownerTag, String.valueOf(message.getExtra()))) {
            Object value = message.getData();
            int index = items.indexOf(value);
            if (index >= 0) {
                PasterMenuItem md = getItem(index);
                md.setSelected(false);
                DataCallback<PasterMenuItem> view = this.view;
                if (view != null) {
                    view.onItemChanged(index, null);
                }
            }
        }
    }

    /**
     * Single-item updates from the selector are ignored; only add and remove change rows.
     */
    @Override
    public void updateItem(Object item) {
    }

    /**
     * start must be a valid index in items, or get throws; end is not read.
     */
    @Override
    public void updateRange(int start, int end) {
        // 点击的是LOADING_ITEM时不需要下载，直接返回
        if (items.get(start) == PasterMenuItem.LOADING_ITEM) {
            return;
        }

        // The selection is recorded even when downloader is null, so selecting does not depend on
        // downloading.
        if (this.selector != null) {
            this.selector.select(items.get(start), ownerTag);
        }

        PasterMenuItem item = items.get(start);
        if (downloader != null) {
            // The same tag is passed to the callback and later to downloader.clear in detach.
            final String key = ownerTag;
            // downLoadOrApply(data, 一些回调interface)
            downloader.downLoadOrApply(item, new StickerDownloadCallback(this, start, item, key));
        }
    }

    /**
     * The list argument is not read; the current items are re-flagged from selector.isSelected
     * under ownerTag.
     */
    @Override
    public void setItems(List list) {
        // 如果当前展示数据集为空，返回
        if (this.items.isEmpty()) {
            // With no rows there is nothing to sync, and onDataLoaded is not sent.
            return;
        }

        // 依赖某一处的数据集变化来作出对另一处的数据集的变更
        for (PasterMenuItem item : items) {
            StickerItemSelector selector = this.selector;
            // Without a selector every row ends up deselected.
            boolean selected = selector == null ? false : selector.isSelected(item, ownerTag);
            if (selected) {
                item.setSelected(true);// 在A页面点击选中了之后，让B页面相同的item的isClick置为true
            } else {
                item.setSelected(false);// 在A页面点击选中了之后，让B页面相同的item的isClick置为false
            }
        }
        DataCallback<PasterMenuItem> view = this.view;
        // The view is told once, after all flags are set, not once per row.
        if (view != null) view.onDataLoaded(items);
    }

    @Override
    public void onHide() {
        // loadMore runs first, then this presenter starts receiving addItem and removeItem calls.
        loadMore();

        if (this.selector != null) {
            this.selector.registerCallback(this);
        }
    }

    @Override
    public void detach() {
        // The base detach runs before the selector and downloader are released.
        super.detach();

        // 取消selector的监听
        if (this.selector != null) {
            this.selector.unregisterCallback(this);
        }

        if (this.downloader != null) {
            this.downloader.clear(ownerTag);
        }
    }
}

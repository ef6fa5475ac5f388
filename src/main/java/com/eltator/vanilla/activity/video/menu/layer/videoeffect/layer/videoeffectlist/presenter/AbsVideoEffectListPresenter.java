/*
 * Keeps the selection flags of one category's effect list in step with a shared selection
 * collection, and starts download or apply when an item is picked. Each instance is identified by
 * presenterTag, built from its class name and category id; selection events carrying another tag
 * are ignored. onHide loads data and registers for selection callbacks. addItem and removeItem
 * then flip flags and notify the view, and detach unregisters and clears the downloader's work for
 * the tag. Subclasses supply the data loading.
 */
package com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.videoeffectlist.presenter;

import android.text.TextUtils;

import app.video.util.VideoUtilsKt;
import app.selector.CollectionListener;
import app.selector.SelectItem;
import app.video.effect.instruction.InstructionLayerPair;
import app.video.effect.list.task.VideoEffectApplyTask;
import app.video.effect.menu.VideoEffectMenuItemList;
import app.video.effect.model.VideoFx;
import app.videoeffect.menu.pager.VideoEffectDependencies;
import app.videoeffect.menu.pager.applier.VideoEffectApplier;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragmentPresenter;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.VideoEffectMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.dowloader.VideoEffectDownloader;

import java.util.List;
import java.util.Objects;

public abstract class AbsVideoEffectListPresenter extends ListFragmentPresenter<VideoEffectMenuItem>
        implements CollectionListener {
    public final String categoryId;
    public final String presenterTag;
    public final String categoryName;

    public final VideoEffectDownloader downloader;
    public final VideoEffectApplier selectionHelper;
    public final VideoEffectMenuItemList selectionManager;
    public final InstructionLayerPair statsReporter;


    /**
     * A null dependencies leaves all four collaborators null; each use below checks for null, so
     * the presenter then only tracks its own flags.
     */
    public AbsVideoEffectListPresenter(String categoryId,
                                       String categoryName,
                                       VideoEffectDependencies dependencies) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        // For example, VideoEffectListPresenter with category id 12 gets the tag
        // VideoEffectListPresenter_12.
        this.presenterTag = this.getClass().getSimpleName() + "_" + categoryId;
        this.downloader = null == dependencies ? null : dependencies.downloader;
        this.selectionHelper = null == dependencies ? null : dependencies.applier;
        this.selectionManager = null == dependencies ? null : dependencies.selector;
        this.statsReporter = null == dependencies ? null : dependencies.reporter;
    }

    @Override
    public void updateItem(Object o) {
    }

    @Override
    public void addItem(Object o) {
        final SelectItem item = (SelectItem) o;
        // Events that arrive before items are loaded are dropped; setItems and syncSelection set
        // the flags from the full selection instead.
        if (items.isEmpty()) {
            return;
        }
        // String.valueOf turns a null extra into the text null, which never equals a tag that
        // contains an underscore.
        if (TextUtils.equals(String.valueOf(item.getExtra()), presenterTag)) {
            // The lookup relies on VideoEffectMenuItem.equals; an item not in this list leaves
            // everything unchanged.
            final int index = items.indexOf(item.getData());
            if (-1 != index) {
                final VideoEffectMenuItem value = items.get(index);
                value.setSelected(true);
                if (null != view) {
                    view.onItemChanged(index, value);
                }
            }
        }
    }

    @Override
    public void removeItem(Object o) {
        final SelectItem item = (SelectItem) o;
        if (items.isEmpty()) {
            return;
        }
        if (TextUtils.equals(String.valueOf(item.getExtra()), presenterTag)) {
            final int index = items.indexOf(item.getData());
            if (-1 != index) {
                final VideoEffectMenuItem value = items.get(index);
                // Mirror of addItem, clearing the flag instead of setting it.
                value.setSelected(false);
                if (null != view) {
                    view.onItemChanged(index, value);
                }
            }
        }
    }

    @Override
    public void updateRange(int start, int end) {
        final VideoEffectMenuItem effect = items.get(start);
        if (null != statsReporter) {
            statsReporter.layer
                    .noteOptionNoTarget(categoryName, true);
        }
        if (null != statsReporter) {
            statsReporter.layer
                    .noteCode(categoryId, true);
        }
        if (null != selectionManager) {
            selectionManager.select(effect, presenterTag);
        }
        if (null == effect.getPackageUrl()) {
            return;
        }
        if (null == downloader) {
            return;
        }
        // The task carries this presenter, the position, the item and the tag; detach later clears
        // the downloader by the same tag.
        downloader.downLoadOrApply(effect, new VideoEffectApplyTask(
                this,
                start,
                effect,
                presenterTag
        ));

    }

    @Override
    public void setItems(List selectedItems) {
        // Items are bound first. An empty selectedItems clears every item's selected flag.
        VideoUtilsKt.bindItems(this, selectedItems);
        if (items.isEmpty()) {
            return;
        }

        // Membership relies on SelectItem.equals with this presenter's tag, so entries selected
        // under another tag do not mark items here.
        for (VideoEffectMenuItem item : items) {
            item.setSelected(
                    selectedItems.contains(
                            new SelectItem<>(item, presenterTag)
                    )
            );
        }
    }

    @Override
    public void onHide() {
        // Loads data and starts listening for selection changes; detach removes the registration.
        loadMore();
        if (null != selectionManager) {
            selectionManager.registerCallback(this);
        }
    }

    public final void syncSelection(List<VideoEffectMenuItem> items) {

        boolean hasFound = false;

        // The first pass takes each flag from selectionManager, or false when there is none.
        for (VideoEffectMenuItem item : items) {
            item.setSelected(
                    null == selectionManager ? false :
                            selectionManager.isSelected(item, presenterTag)
            );

            if (!hasFound && item.getSelected()) {
                hasFound = true;
            }
        }
        // Any flag found ends the method; otherwise the applied effect's name is used as a
        // fallback.
        if (hasFound) {
            return;
        }

        // 没有选中项时,按当前应用的特效名称恢复选中状态
        VideoEffectMenuItem selectedItem = null;
        for (VideoEffectMenuItem item : items) {
            boolean selected;
            if (null == selectionHelper) {
                selected = false;
            } else {
                final VideoFx appliedEffect = selectionHelper.fxResource;
                // Items match by name; when there is no applied effect, or its name is null, items
                // whose name is null match.
                selected = Objects.equals(appliedEffect == null ? null : appliedEffect.name, item.getName());
            }
            item.setSelected(selected);
            if (item.getSelected()) {
                // If several names match, all are flagged but only the last is passed to
                // selectionManager.
                selectedItem = item;
            }
        }

        if (null != selectedItem) {
            if (null != selectionManager) {
                selectionManager.select(selectedItem, presenterTag);
            }
        }
    }

    @Override
    public void detach() {
        super.detach();
        if (null != downloader) {
            // Clears the downloader's work for this tag before unregistering the callback.
            downloader.clear(presenterTag);
        }
        if (null != selectionManager) {
            selectionManager.unregisterCallback(this);
        }
    }
}

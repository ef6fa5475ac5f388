/*
 * Receives the download lifecycle events for one sticker in a list presenter's category. A
 * finished file goes to the presenter's applier along with the category name, and a
 * "category-position" string is added to the reporter's list. Start, progress, failure and finish
 * each ask the presenter's view to update the item at the stored position. Finish also sends an
 * analytics event keyed by that same category-position string and the item's id.
 */
package app.sticker.download;

import com.google.gson.Gson;
import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.applier.StickerApplier;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.stickerlist.presenter.AbsStickerListPresenter;

import app.track.impl.TrackerHub;
import sticker.list.DataCallback;
import sticker.owned.OwnedBase;
import sticker.report.StickerReporter;

import java.io.File;
import java.util.HashMap;

public final class StickerDownloadCallback extends OwnedBase {
    public final PasterMenuItem item;
    public final AbsStickerListPresenter presenter;
    /**
     * Index of the item in the presenter's list, used both as the update target and as the suffix
     * of the report string.
     */
    public final int position;

    public StickerDownloadCallback(AbsStickerListPresenter absStickerListPresenter, int i2, PasterMenuItem pasterMenuItem, String str) {
        // The string is passed straight to the superclass constructor.
        super(str);
        this.presenter = absStickerListPresenter;
        this.position = i2;
        this.item = pasterMenuItem;
    }

    @Override
    public void onDownloaded(Object obj, File file) {
        AbsStickerListPresenter absStickerListPresenter = this.presenter;
        StickerApplier stickerApplier = absStickerListPresenter.applier;
        // With no applier the sticker is not applied, but the report below still runs.
        if (stickerApplier != null) {
            stickerApplier.applySticker(this.item, absStickerListPresenter.categoryName, file);
        }
        StickerReporter stickerReporter = this.presenter.callbackHolder;
        if (stickerReporter != null) {
            // For category "hot" and position 3 this gives "hot-3".
            String report = this.presenter.categoryName + "-" + this.position;
            stickerReporter.reportList.add(report);
        }
    }

    @Override
    public void onFailed() {
        DataCallback<PasterMenuItem> dataCallback = this.presenter.view;
        if (dataCallback != null) {
            // Only the position is passed; the second argument is always null here.
            dataCallback.onItemChanged(this.position, null);
        }
    }

    @Override
    public void onFinish() {
        DataCallback<PasterMenuItem> dataCallback = this.presenter.view;
        if (dataCallback != null) {
            dataCallback.onItemChanged(this.position, null);
        }
        // Gson serializes a String as a JSON string literal, so "hot-3" becomes the text "hot-3"
        // with its surrounding quotes included.
        String channel = new Gson().toJson(this.presenter.categoryName + "-" + this.position);
        String id = this.item.getId();
        // The raw map holds exactly two entries, channel and code, sent under the
        // Auto_Lable_Download event name.
        HashMap hashMap = new HashMap();
        hashMap.put("channel", channel);
        hashMap.put("code", id);
        TrackerHub.instance.trackValues("Auto_Lable_Download", hashMap);
    }

    @Override
    public void onProgress(float f) {
        DataCallback<PasterMenuItem> dataCallback = this.presenter.view;
        if (dataCallback != null) {
            dataCallback.onItemChanged(this.position, null);
        }
    }

    @Override
    public void onStart() {
        DataCallback<PasterMenuItem> dataCallback = this.presenter.view;
        if (dataCallback != null) {
            dataCallback.onItemChanged(this.position, null);
        }
    }
}

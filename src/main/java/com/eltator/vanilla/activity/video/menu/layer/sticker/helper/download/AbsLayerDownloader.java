/*
 * Connects list items to a LocalResourceLayer download and sends each download's events to the
 * OwnedBase that asked for it. downLoadOrApply stores the callback under a new random id in a
 * shared map and starts the download. The callback made in request looks that id up again on each
 * event, so clear can silence a request's later events without stopping its download.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.download;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.eltator.vanilla.activity.video.menu.layer.property.ILocalDetailModel;

import app.video.layer.download.LocalResourceLayer;
import sticker.owned.OwnedBase;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

@Keep
public abstract class AbsLayerDownloader<T extends ILocalDetailModel> {
    private final LocalResourceLayer<?, T, ?> layer;
    /**
     * Maps request id to its callback. Each downLoadOrApply call adds one entry, and within this
     * class only clear removes entries.
     */
    private final HashMap<String, OwnedBase<T>> downloadRequests;

    /**
     * 清除被指定的 owner 发起的所有请求
     */
    public final void clear(@NotNull String owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // An explicit iterator lets entries be removed during the walk, where removing through the
        // map would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, OwnedBase<T>>> iterator = downloadRequests.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, OwnedBase<T>> entry = iterator.next();
            if (TextUtils.equals(entry.getValue().owner, owner)) {
                iterator.remove();
            }
        }
    }

    public AbsLayerDownloader(@NotNull LocalResourceLayer<?, T, ?> layer) {
        Intrinsics.checkNotNullParameter(layer, "layer");
        this.layer = layer;
        downloadRequests = new HashMap<>();
    }

    /**
     * Each handler reads the map when its event arrives, not when the download starts. An id
     * removed by clear in between makes the event a no-op.
     */
    private final void request(String requestId, T detailModel) {
        layer.startDownload(detailModel, new LocalResourceLayer.DownloadCallback() {
            @Override
            public void onDownloaded(@org.jetbrains.annotations.Nullable Object result, @org.jetbrains.annotations.Nullable File localFilePath) {
                OwnedBase<T> request = downloadRequests.get(requestId);
                if (request != null) {
                    request.onDownloaded(result, localFilePath);
                }
            }

            @Override
            public void onFailed() {
                OwnedBase<T> request = downloadRequests.get(requestId);
                if (request != null) {
                    request.onFailed();
                }
            }

            @Override
            public void onStart() {
                OwnedBase<T> request = downloadRequests.get(requestId);
                if (request != null) {
                    request.onStart();
                }
            }

            @Override
            public void onProgress(float progress) {
                OwnedBase<T> request = downloadRequests.get(requestId);
                if (request != null) {
                    request.onProgress(progress);
                }
            }

            @Override
            public void onFinish() {
                OwnedBase<T> request = downloadRequests.get(requestId);
                if (request != null) {
                    request.onFinish();
                }
            }
        });
    }

    public final void checkDownloadState(@NotNull T item) {
        Intrinsics.checkNotNullParameter(item, "item");
        layer.refreshDownloadState(item);
    }

    public final void downLoadOrApply(@NotNull T itemData, @NotNull OwnedBase<T> callback) {
        Intrinsics.checkNotNullParameter(itemData, "itemData");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Each call gets a new UUID, so two calls for the same item start two downloads with
        // separate callbacks. The put comes before request so that early events find the entry.
        String requestId = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(requestId, "randomUUID().toString()");
        downloadRequests.put(requestId, callback);
        request(requestId, itemData);
    }
}

/*
 * Handles a broadcast announcing that preference keys changed in another process. It finds the
 * cached BatchedSpImpl for the named file under this app's package in BLPrefManager.caches and
 * hands it the changed keys. The outer registry is locked first, then the per-package map.
 */
package com.bilibili.lib.blkv.internal.sp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;


import app.util.AppVersionHelper;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class SpChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        BLPrefManager prefManager = BLPrefManager.INSTANCE;
        // changes broadcast by this same process are already applied
        if (TextUtils.equals(intent.getStringExtra("extra:process"), AppVersionHelper.getProcessName(context))) {
            return;
        }
        final String stringExtra = intent.getStringExtra("extra:name");
        final ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("extra:keys");
        // A broadcast missing either the file name or the key list is ignored, so there is nothing
        // to look up.
        if (stringExtra == null || stringArrayListExtra == null) {
            return;
        }
        final HashMap<String, Map<String, WeakReference<BatchedSpImpl>>> registry = BLPrefManager.caches;
        final Map map;
        // The registry lock is held only for the package lookup, not while the inner map is
        // searched.
        synchronized (registry) {
            map = registry.get(context.getPackageName());
        }
        BatchedSpImpl batchedSpImpl = null;
        if (map != null) {
            synchronized (map) {
                final WeakReference weakReference = (WeakReference) map.get(stringExtra);
                if (weakReference != null) {
                    batchedSpImpl = (BatchedSpImpl) weakReference.get();
                }
            }
        }
        // The weak reference is absent or cleared when no live instance exists for this file, so
        // no listeners need notifying.
        if (batchedSpImpl == null) {
            return;
        }
        ExecutorService executor = BatchedSpImpl.EXECUTOR;
        batchedSpImpl.dispatchChanges(stringArrayListExtra, false, null);
    }
}

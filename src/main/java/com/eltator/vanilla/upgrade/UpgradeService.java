package com.eltator.vanilla.upgrade;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;

import app.media.library.video.io.download.Downloader;
import app.upgrade.ui.UpgradeDownloadCallback;

/**
 * Downloads the installation package given as the "url" extra into the app's cache. Progress, the
 * finished file and failures reach the UpgradeManager listeners through UpgradeDownloadCallback,
 * which stops the service afterwards. "isForce" marks the download of a forced update.
 */
public class UpgradeService extends Service {

    public boolean isForce;

    /** Where the package of this url is stored. */
    public static File apkFile(Context context, String url) {
        File dir = new File(context.getCacheDir(), "upgrade");
        return new File(dir, Integer.toHexString(url.hashCode()) + ".apk");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        isForce = intent.getBooleanExtra("isForce", false);
        File file = apkFile(this, url);
        file.getParentFile().mkdirs();
        Downloader.DownloaderHolder.INSTANCE.download(url, file.getPath(), new UpgradeDownloadCallback(this, file));
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Shares videos to Instagram stories with the same flow as the feed variant. init builds a
 * StoriesShareImpl on the "<package>.shareProvider" authority, and canShare and shareVideo go
 * through it, so init must come first. Link sharing and results do nothing.
 */
package com.eltator.share.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.eltator.share.AppNotFoundException;
import com.eltator.share.AppSelectActivityNotFoundException;
import com.eltator.share.IShare;
import com.eltator.share.Utils;
import com.eltator.share.args.LinkShareArgs;
import com.eltator.share.args.VideoShareArgs;

import java.io.IOException;

public class StoriesShare implements IShare {

    private Context mContext;
    public StoriesShareImpl shareImpl;
    private static final String PROVIDER = "com.example.app.fileprovider";

    @Override
    public void shareLink(Activity activity, LinkShareArgs args) {
        // nothing
    }

    @Override
    public boolean canShare() {
        // The installed check uses the package name that the delegate reports.
        return    Utils.isAppInstalled(this.mContext, shareImpl.getPackageName());
    }

    @Override
    public void init(Activity activity) {
        this.mContext = activity;
        shareImpl = new StoriesShareImpl(activity.getPackageName() + ".shareProvider");
    }

    @Override
    public void shareVideo(Activity activity, VideoShareArgs videoShareArgs) {
        try {
            // Failures from the delegate, whether a missing app, a missing share activity or an
            // I/O error, are printed and swallowed.
            shareImpl.shareVideo(activity,videoShareArgs.getVideoFilePath());
        } catch (AppNotFoundException | AppSelectActivityNotFoundException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, ShareCallBack shareCallBack) {
    }
}

/*
 * Adapts Instagram video sharing to IShare. init stores the activity and builds an
 * InstagramShareImpl whose authority is the app package plus ".shareProvider", and canShare and
 * shareVideo delegate to it, so both need init first. Link sharing and results are no-ops.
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

public class InstagramShare implements IShare {

    private Context mContext;
    public InstagramShareImpl shareImpl;
    private static final String PROVIDER = "com.example.app.fileprovider";

    @Override
    public void shareLink(Activity activity, LinkShareArgs args) {
        // nothing
    }

    @Override
    public boolean canShare() {
        // Checks installation of the package name that shareImpl reports.
        return    Utils.isAppInstalled(this.mContext, shareImpl.getPackageName());
    }

    @Override
    public void init(Activity activity) {
        this.mContext = activity;
        shareImpl = new InstagramShareImpl(activity.getPackageName() + ".shareProvider");
    }

    @Override
    public void shareVideo(Activity activity, VideoShareArgs videoShareArgs) {
        try {
            // A missing app, a missing share activity and I/O failures are only printed; the
            // caller gets no exception or callback.
            shareImpl.shareVideo(activity,videoShareArgs.getVideoFilePath());
        } catch (AppNotFoundException | AppSelectActivityNotFoundException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, ShareCallBack shareCallBack) {
        //instagram no result
    }
}

package com.eltator.share.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.eltator.share.AppNotFoundException;
import com.eltator.share.AppSelectActivityNotFoundException;
import com.eltator.share.IShare;
import com.eltator.share.NativeShare;
import com.eltator.share.Utils;
import com.eltator.share.args.LinkShareArgs;
import com.eltator.share.args.VideoShareArgs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands a video to the video platform's app through its send handler, as InstagramShare does.
 * Link sharing and results are no-ops. init must run first, because canShare and shareVideo use
 * the context and shareImpl set there.
 */
public class BilibiliShare implements IShare {

    private Context mContext;
    public NativeShare shareImpl;

    @Override
    public void init(Activity activity) {
        this.mContext = activity;
        shareImpl = new NativeShare(activity.getPackageName() + ".shareProvider") {
            @Override
            public String getPackageName() {
                return "tv.danmaku.bili";
            }

            @Override
            public List<String> getShareActivityNames() {
                // No dedicated handler: any activity of the app that takes the send intent.
                return new ArrayList<>();
            }
        };
    }

    @Override
    public void shareLink(Activity activity, LinkShareArgs args) {
        // nothing
    }

    @Override
    public boolean canShare() {
        return Utils.isAppInstalled(this.mContext, shareImpl.getPackageName());
    }

    @Override
    public void shareVideo(Activity activity, VideoShareArgs videoShareArgs) {
        // A missing app, a missing share activity and I/O errors are only logged.
        try {
            shareImpl.shareVideo(activity, videoShareArgs.getVideoFilePath());
        } catch (AppNotFoundException | AppSelectActivityNotFoundException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, ShareCallBack shareCallBack) {
        // no result
    }
}

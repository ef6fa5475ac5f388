/*
 * Shares links through the WeChat open SDK and videos through an explicit ACTION_SEND intent to
 * the WeChat share activity. init creates and registers the IWXAPI that the other methods require,
 * and each of them throws ShareException while it is missing. Video results come back through
 * startActivityForResult with SHARE_CODE, and onActivityResult reports completion for that code
 * without looking at the result code or data.
 */
package com.eltator.share.impl;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eltator.share.IShare;
import com.eltator.share.ShareException;
import com.eltator.share.args.LinkShareArgs;
import com.eltator.share.args.VideoShareArgs;

import java.io.File;

public class WeChatShare implements IShare {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_SHARE_CLASS = "com.tencent.mm.ui.tools.ShareImgUI";
    public static final String WE_CHAT_PACKAGE = "com.tencent.mm";
    /**
     * Request code that ties the launch in shareVideo to the check in onActivityResult.
     */
    private static final int SHARE_CODE = 821;
    private IWXAPI mApi;

    private String buildTransaction() {
        // Fixed prefix plus the current time in milliseconds, so two requests built in the same
        // millisecond get the same transaction id.
        return "webpage" + System.currentTimeMillis();
    }

    private void checkIsInit() {
        if (this.mApi == null) {
            throw new ShareException("please init first");
        }
    }

    @Override
    public boolean canShare() {
        checkIsInit();
        return this.mApi.isWXAppInstalled();
    }

    @Override
    public void init(Activity activity) {
        this.mApi = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        this.mApi.registerApp(APP_ID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, ShareCallBack shareCallBack) {
        checkIsInit();
        // Any result under SHARE_CODE counts as complete, a cancel included; other request codes
        // are ignored.
        if (requestCode == SHARE_CODE && shareCallBack != null) {
            shareCallBack.onComplete();
        }
    }

    @Override
    public void shareLink(Activity activity, LinkShareArgs linkShareArgs) {
        checkIsInit();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXWebpageObject webpage = new WXWebpageObject();
        // URL, title, description and thumbnail bytes come straight from the args; a null
        // linkShareArgs throws NullPointerException here.
        webpage.webpageUrl = linkShareArgs.getLinkUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = linkShareArgs.getTitle();
        msg.description = linkShareArgs.getDes();
        msg.thumbData = linkShareArgs.getImage();
        req = new SendMessageToWX.Req();
        req.transaction = this.buildTransaction();
        req.message = msg;
        req.scene =  SendMessageToWX.Req.WXSceneSession;
        req.userOpenId = APP_ID;
        mApi.sendReq(req);

    }

    @Override
    public void shareVideo(final Activity activity, VideoShareArgs videoShareArgs) {
        checkIsInit();
        File file = new File(videoShareArgs.getVideoFilePath());
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The video is passed as a file URI rather than a content URI, with a read grant to the
        // WeChat package.
        Uri uri = Uri.fromFile(file);
        activity.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/*");
        activity.startActivityForResult(intent, SHARE_CODE);
    }
}

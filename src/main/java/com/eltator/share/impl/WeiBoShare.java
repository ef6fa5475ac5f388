/*
 * Shares videos and links to Weibo by building a WeiboMultiMessage and passing it to the send call
 * of the Weibo API. It also turns the intent returned by the client into ShareCallBack calls. init
 * creates the WeiboApi that every other method needs. On the first call in the process it also
 * initializes the SDK with the app key and stores the AuthInfo in static fields of WeiboSdk.
 * onActivityResult reads the response error code from the result extras and maps it to complete,
 * cancel or error.
 */
package com.eltator.share.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sina.weibo.sdk.api.MediaObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.eltator.share.IShare;
import com.eltator.share.ShareException;
import com.eltator.share.args.LinkShareArgs;
import com.eltator.share.args.VideoShareArgs;

import thirdparty.weibo.sdk.core.api.WeiboApi;
import thirdparty.weibo.sdk.core.api.WeiboApiImpl;
import thirdparty.weibo.sdk.core.WeiboSdk;
import thirdparty.weibo.sdk.core.init.WeiboInitializer;
import thirdparty.weibo.sdk.core.log.WeiboLogConfig;

import java.io.File;

public class WeiBoShare implements IShare {
    private static final String APP_KY = "YOUR_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "http://www.shareapp.example";
    private static final String SCOPE = "all";

    /**
     * Created by init; checkIsInit throws ShareException while it is null.
     */
    private WeiboApi mApi;

    @Override
    public void init(Activity activity) {
        AuthInfo authInfo = new AuthInfo(activity, APP_KY, REDIRECT_URL, SCOPE);
        // A new API object is created on every init, even when the SDK setup below is skipped.
        mApi = new WeiboApiImpl(activity);
        // One-time SDK setup with the app key
        if (!WeiboSdk.initialized) {
            // Guarded by the static initialized flag, so later inits keep the first AuthInfo and
            // client setup, even with another activity; ensureInstance runs before instance is
            // read.
            WeiboSdk.authInfo = authInfo;
            String appKey = authInfo.getAppKey();
            WeiboInitializer.ensureInstance();
            WeiboInitializer.instance.client.init(activity, appKey);
            WeiboSdk.initialized = true;
        }
        // Logging is switched on again at every init.
        WeiboLogConfig.enabled = true;
    }

    @Override
    public void shareVideo(Activity activity, VideoShareArgs videoShareArgs) {
        checkIsInit();
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // The topic becomes the post text, and the video is attached as a file URI built from the
        // local path.
        textObject.text = videoShareArgs.getTopic();
        weiboMultiMessage.textObject = textObject;
        VideoSourceObject videoSourceObject = new VideoSourceObject();
        Uri fromFile = Uri.fromFile(new File(videoShareArgs.getVideoFilePath()));
        videoSourceObject.videoPath = fromFile;
        weiboMultiMessage.videoSourceObject = videoSourceObject;
        ((WeiboApiImpl) mApi).send(weiboMultiMessage, true);
    }

    @Override
    public void shareLink(Activity activity, LinkShareArgs linkShareArgs) {
        checkIsInit();
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        // The link goes out as a webpage media object, with an empty TextObject attached to the
        // same message.
        MediaObject webpageObject = new WebpageObject();
        webpageObject.actionUrl = linkShareArgs.getLinkUrl();
        webpageObject.title = linkShareArgs.getTitle();
        webpageObject.thumbData = linkShareArgs.getImage();
        webpageObject.description = linkShareArgs.getDes();
        TextObject textObject = new TextObject();

        weiboMultiMessage.mediaObject = webpageObject;
        weiboMultiMessage.textObject = textObject;
        ((WeiboApiImpl) mApi).send(weiboMultiMessage, true);

    }


    private void checkIsInit() {
        if (mApi == null) {
            throw new ShareException("please init first");
        }
    }

    @Override
    public boolean canShare() {
        checkIsInit();
        // Checks for the client using the context held by the API object that init created.
        return WeiboSdk.isWeiboAppInstalled(((WeiboApiImpl) mApi).context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, final ShareCallBack shareCallBack) {
        checkIsInit();
        // Adapter that forwards Weibo callbacks to the caller's ShareCallBack and does nothing
        // when that is null; an error reaches the caller with only its numeric code as the
        // message.
        WbShareCallback listener = new WbShareCallback() {
            @Override
            public void onCancel() {
                if (shareCallBack != null) {
                    shareCallBack.onCancel();
                }
            }

            @Override
            public void onComplete() {
                if (shareCallBack != null) {
                    shareCallBack.onComplete();
                }
            }

            @Override
            public void onError(UiError weiboError) {
                if (shareCallBack != null) {
                    shareCallBack.onError(new ShareException(String.valueOf(weiboError.errorCode)));
                }
            }
        };
        // Result code from the Weibo client: 0 success, 1 cancel, 2 error
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                try {
                    // A missing code defaults to -1, which matches no branch, so no callback
                    // fires; null data or null extras fire nothing either. Example: errcode 2 with
                    // an errstr is reported as a ShareException with message "2".
                    int errCode = extras.getInt("_weibo_resp_errcode", -1);
                    if (errCode == 0) {
                        listener.onComplete();
                    } else if (errCode == 1) {
                        listener.onCancel();
                    } else if (errCode == 2) {
                        listener.onError(new UiError(errCode, extras.getString("_weibo_resp_errstr"), "error from weibo client!"));
                    }
                } catch (Exception e) {
                    // Any exception while reading the extras is reported as an error with code -1,
                    // so the caller sees the message "-1".
                    listener.onError(new UiError(-1, e.getMessage(), e.getMessage()));
                }
            }
        }
    }

}

/*
 * Implements IShare for the app named by DOUYIN_PACKAGE: init builds a ShareApi through
 * AppVersionHelper, shareVideo hands a local video file to that app, and onActivityResult turns
 * its reply into ShareCallBack calls. init must run before canShare, shareVideo or
 * onActivityResult, which throw ShareException while mApi is null. shareVideo exposes the file
 * through the FileProvider authority "<package>.shareProvider" and checks that the target is
 * installed and that its authorize activity qualifies. It then builds the extras Bundle by hand
 * and starts the target's share activity directly from the sender context kept in ShareApiImpl.
 * Link sharing does nothing.
 */
package com.eltator.share.impl;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.eltator.share.impl.AppVersionHelper;

import com.eltator.share.IShare;
import com.eltator.share.ShareException;
import com.eltator.share.args.LinkShareArgs;
import com.eltator.share.args.VideoShareArgs;

import thirdparty.sdk.share.platform.common.model.base.BaseRequest;
import thirdparty.sdk.share.platform.common.model.base.BaseResponse;
import thirdparty.sdk.share.platform.common.model.handler.ResponseListener;
import thirdparty.sdk.share.platform.common.sharing.ShareIntentSender;
import thirdparty.sdk.share.platform.common.sharing.ShareResponse;
import thirdparty.sdk.share.platform.douyin.api.ShareApi;
import thirdparty.sdk.share.platform.douyin.impl.ShareApiImpl;
import thirdparty.sdk.share.platform.douyin.ClientConfig;
import thirdparty.text.format.builder.StringConcat;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Keeps the SDK handle in mApi; DOUYIN_PACKAGE is the only target package used for install checks,
 * URI grants and intent components.
 */
public class ByteDanceShare implements IShare {

    /**
     * clientKey
     */
    private static final String CLIENT_KEY = "YOUR_DOUYIN_CLIENT_KEY";

    /**
     * 包名
     */
    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    /**
     * Set by init and never cleared; canShare, shareVideo and onActivityResult check it first,
     * then cast it to ShareApiImpl to reach its context, shareSender and handleIntent.
     */
    private ShareApi mApi;

    /**
     * Link sharing is not supported here; the call returns without touching mApi, so it works even
     * before init.
     */
    @Override
    public void shareLink(Activity activity, LinkShareArgs args) {
        // TODO do nothing
    }

    /**
     * True only when DOUYIN_PACKAGE is installed, checked against the context held by the
     * ShareApiImpl created in init.
     */
    @Override
    public boolean canShare() {
        checkIsInit();
        return AppVersionHelper.isPackageInstalled(((ShareApiImpl) mApi).context, DOUYIN_PACKAGE);
    }

    @Override
    public void init(Activity activity) {
        ClientConfig clientConfig = new ClientConfig(CLIENT_KEY);
        // The config is built every time, but it is stored in AppVersionHelper.config only when
        // CLIENT_KEY is non-empty, so an empty key leaves whatever config AppVersionHelper already
        // had when createShareApi runs.
        if (!TextUtils.isEmpty(CLIENT_KEY)) {
            AppVersionHelper.config = clientConfig;
        }
        // Calling init again replaces mApi with a new instance bound to the new activity.
        mApi = AppVersionHelper.createShareApi(activity);
    }

    /**
     * Throws ShareException before init, NullPointerException for null args and
     * IllegalArgumentException for an empty path. When the target is missing or unsuitable, it
     * returns without any signal to the caller.
     */
    @Override
    public void shareVideo(Activity activity, VideoShareArgs args) {
        checkIsInit();

        Objects.requireNonNull(args);
        String videoFilePath = args.getVideoFilePath();
        if (TextUtils.isEmpty(videoFilePath)) {
            throw new IllegalArgumentException("videoFilePath is empty");
        }

        // FileProvider throws IllegalArgumentException if the file lies outside the paths
        // configured for this authority; the target receives the resulting content URI string, not
        // the raw path.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".shareProvider", new File(videoFilePath));
        String uriString = uri.toString();
        boolean canShareVideo = true;
        // Read permission is granted to the target package before any install check, so the grant
        // happens even when sharing stops later.
        activity.grantUriPermission(DOUYIN_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Single-element list; it becomes AWEME_EXTRA_VIDEO_MESSAGE_PATH below and decides the
        // object identifier.
        ArrayList<String> videoPathList = new ArrayList<>();
        videoPathList.add(uriString);
        ShareApiImpl api = (ShareApiImpl) mApi;
        Objects.requireNonNull(api);
        Context apiContext = api.context;
        // With no context in the API there is nothing to check or launch, so the method ends
        // silently.
        if (apiContext != null) {
            boolean installed = AppVersionHelper.isPackageInstalled(apiContext, DOUYIN_PACKAGE);
            // Stays -1 unless the sender-context lookup below reads BD_PLATFORM_SDK_VERSION; at -1
            // the versioned block of extras is skipped.
            int sdkVersion = -1;
            if (installed) {
                // the authorize activity must be exported and report SDK version 3 or later
                boolean authorizeActivityUsable;
                if (!TextUtils.isEmpty(DOUYIN_PACKAGE) && AppVersionHelper.isPackageInstalled(apiContext, DOUYIN_PACKAGE)) {
                    Intent authorizeIntent = new Intent();
                    authorizeIntent.setComponent(new ComponentName(DOUYIN_PACKAGE,
                            AppVersionHelper.buildClassName(DOUYIN_PACKAGE, "openauthorize.AwemeAuthorizedActivity")));
                    // resolveActivityInfo returns null when the component cannot be resolved,
                    // which makes authorizeActivityUsable false.
                    ActivityInfo authorizeInfo = authorizeIntent.resolveActivityInfo(apiContext.getPackageManager(),
                            PackageManager.MATCH_DEFAULT_ONLY);
                    int installedSdkVersion;
                    if (!TextUtils.isEmpty(DOUYIN_PACKAGE) && AppVersionHelper.isPackageInstalled(apiContext, DOUYIN_PACKAGE)) {
                        try {
                            ComponentName name = new ComponentName(DOUYIN_PACKAGE,
                                    AppVersionHelper.buildClassName(DOUYIN_PACKAGE, "openauthorize.AwemeAuthorizedActivity"));
                            // GET_META_DATA is needed for activityInfo.metaData to be filled; a
                            // missing key, missing meta-data or NameNotFoundException all yield
                            // -1.
                            ActivityInfo activityInfo = apiContext.getPackageManager().getActivityInfo(name,
                                    PackageManager.GET_META_DATA);
                            if (activityInfo != null) {
                                Bundle metaData = activityInfo.metaData;
                                if (metaData != null) {
                                    installedSdkVersion = metaData.getInt("BD_PLATFORM_SDK_VERSION", -1);
                                } else {
                                    installedSdkVersion = -1;
                                }
                            } else {
                                installedSdkVersion = -1;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            installedSdkVersion = -1;
                        }
                    } else {
                        installedSdkVersion = -1;
                    }
                    // Example: an exported activity reporting version 2 gives false, and one
                    // reporting version 3 gives true. An unresolved activity gives false whatever
                    // the version.
                    authorizeActivityUsable = authorizeInfo != null && authorizeInfo.exported && installedSdkVersion >= 3;
                } else {
                    authorizeActivityUsable = false;
                }
                if (!authorizeActivityUsable) {
                    canShareVideo = false;
                }
            } else {
                canShareVideo = false;
            }
            // Reached with true only when the target is installed and its authorize activity
            // passed; otherwise nothing is launched.
            if (canShareVideo) {
                ShareIntentSender sender = api.shareSender;
                Objects.requireNonNull(sender);
                // The sender needs its own context, because the caller package and local entry are
                // read from it and the intent is started with it.
                if (!TextUtils.isEmpty(DOUYIN_PACKAGE) && sender.context != null) {
                    Bundle bundle = new Bundle();
                    Context senderContext = sender.context;
                    // Reads the same meta-data key again, this time through the sender's context,
                    // to choose the extras format.
                    if (senderContext != null && !TextUtils.isEmpty(DOUYIN_PACKAGE)
                            && AppVersionHelper.isPackageInstalled(senderContext, DOUYIN_PACKAGE)) {
                        try {
                            ComponentName name = new ComponentName(DOUYIN_PACKAGE,
                                    AppVersionHelper.buildClassName(DOUYIN_PACKAGE, "openauthorize.AwemeAuthorizedActivity"));
                            ActivityInfo activityInfo = senderContext.getPackageManager().getActivityInfo(name,
                                    PackageManager.GET_META_DATA);
                            if (activityInfo != null) {
                                Bundle metaData = activityInfo.metaData;
                                if (metaData != null) {
                                    sdkVersion = metaData.getInt("BD_PLATFORM_SDK_VERSION", -1);
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // Version 3 or later adds the common-SDK fields and the media payload. Below
                    // that, only the caller fields set after this block are sent, without the
                    // video path.
                    if (sdkVersion >= 3) {
                        bundle.putInt("_bytedance_params_type", 3);
                        // The client key, caller package and local entry set to null here are
                        // overwritten after this block with real values.
                        bundle.putBundle("_bytedance_params_extra", null);
                        bundle.putString("_bytedance_params_from_entry", null);
                        bundle.putString("_aweme_params_caller_open_sdk_common_name", "opensdk-common-internal");
                        bundle.putString("_aweme_params_caller_open_sdk_common_version", "0.1.1.1");
                        bundle.putString("_aweme_open_sdk_params_caller_local_entry", null);
                        bundle.putString("_aweme_open_sdk_params_client_key", null);
                        bundle.putString("_aweme_open_sdk_params_caller_package", null);
                        bundle.putString("_aweme_open_sdk_params_state", "ss");
                        Bundle mediaBundle = new Bundle();
                        mediaBundle.putStringArrayList("AWEME_EXTRA_VIDEO_MESSAGE_PATH", videoPathList);
                        ArrayList<String> imagePaths = mediaBundle.getStringArrayList("AWEME_EXTRA_IMAGE_MESSAGE_PATH");
                        ArrayList<String> videoPaths = mediaBundle.getStringArrayList("AWEME_EXTRA_VIDEO_MESSAGE_PATH");
                        // The image list key is never filled here, so imagePaths is null and the
                        // identifier falls to the video branch. The single URI added above gives
                        // size 1, which selects the video object name; an empty list would give
                        // "".
                        String videoIdentifier = videoPaths != null && videoPaths.size() != 0
                                ? "com.ss.android.ugc.aweme.opensdk.share.base.TikTokVideoObject" : "";
                        mediaBundle.putString("_dyobject_identifier_",
                                imagePaths != null && imagePaths.size() != 0
                                        ? "com.ss.android.ugc.aweme.opensdk.share.base.TikTokImageObject" : videoIdentifier);
                        // putAll copies the media keys, including the identifier, into the
                        // top-level extras.
                        bundle.putAll(mediaBundle);
                        bundle.putInt("_aweme_open_sdk_params_target_landpage_scene", 0);
                    }
                    bundle.putString("_aweme_open_sdk_params_client_key", sender.clientKey);
                    bundle.putString("_aweme_open_sdk_params_caller_package", sender.context.getPackageName());
                    bundle.putString("_aweme_open_sdk_params_caller_sdk_version", "1");
                    // TextUtils.isEmpty(null) is true, so the local entry is always set to the
                    // caller package plus ".douyinapi.DouYinEntryActivity".
                    if (TextUtils.isEmpty(null)) {
                        bundle.putString("_aweme_open_sdk_params_caller_local_entry",
                                sender.context.getPackageName() + ".douyinapi.DouYinEntryActivity");
                    }
                    bundle.putString("_aweme_params_caller_open_sdk_name", "opensdk-china-external");
                    bundle.putString("_aweme_params_caller_open_sdk_version", "0.1.1.0");
                    // The intent names the target's share activity explicitly, so no chooser is
                    // shown and the launch depends only on that component existing.
                    Intent shareIntent = new Intent();
                    shareIntent.setComponent(new ComponentName(DOUYIN_PACKAGE,
                            StringConcat.concat("com.ss.android.ugc.aweme.", "share.SystemShareActivity")));
                    shareIntent.putExtras(bundle);
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(sender.context instanceof Activity)) {
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // CLEAR_TASK clears any existing task of the launched activity when it starts
                    // in a new task.
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Launch failures such as ActivityNotFoundException are rethrown to the caller
                    // as ShareException.
                    try {
                        sender.context.startActivity(shareIntent);
                    } catch (Exception e) {
                        throw new ShareException(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Shared by canShare, shareVideo and onActivityResult; it throws instead of letting the
     * ShareApiImpl casts run on a null mApi.
     */
    private void checkIsInit() {
        if (mApi == null) {
            throw new ShareException("please init first");
        }
    }

    /**
     * Hands the result intent to ShareApiImpl.handleIntent, which reports through the listener;
     * requestCode and resultCode are not consulted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, ShareCallBack shareCallBack) {
        checkIsInit();
        ((ShareApiImpl) mApi).handleIntent(data, new ResponseListener() {
            // Incoming requests are ignored; only responses and error intents reach shareCallBack.
            @Override
            public void onReq(BaseRequest req) {

            }

            @Override
            public void onResp(BaseResponse resp) {
                // Only type 4 responses are handled, and they are cast to ShareResponse; any other
                // type produces no callback.
                if (resp.getType() == 4) {
                    ShareResponse shareResp = (ShareResponse) resp;
                    // errorCode 0 maps to onComplete, and any other code maps to onError carrying
                    // the response's errorMessage; a null shareCallBack silently drops either
                    // outcome.
                    if (shareResp.errorCode == 0) {
                        // 分享成功
                        if (shareCallBack != null) {
                            shareCallBack.onComplete();
                        }
                    } else {
                        // 分享失败
                        if (shareCallBack != null) {
                            shareCallBack.onError(new ShareException(shareResp.errorMessage));
                        }
                    }
                }
            }

            @Override
            public void onErrorIntent(Intent intent) {
                if (shareCallBack != null) {
                    shareCallBack.onError(new ShareException());
                }
            }
        });

    }
}

/*
 * Shares a local video to an installed TikTok client by building an explicit intent with the
 * extras that client reads, instead of going through an SDK send call. init must run first: it may
 * store a client config in AppVersionHelper and creates the TikTokApi that shareVideo, canShare
 * and onActivityResult all cast to TikTokApiImpl. shareVideo turns the file into a FileProvider
 * content URI and grants read access to one of two client packages. It then reads the SDK version
 * from the target's authorize activity metadata and adds extended extras when that version is 3 or
 * more. onActivityResult hands the returned intent to the SDK and maps its response onto the
 * caller's ShareCallBack.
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
import com.eltator.share.PackageUtil;
import com.eltator.share.ShareException;
import com.eltator.share.args.LinkShareArgs;
import com.eltator.share.args.VideoShareArgs;

import thirdparty.tiktok.open.sdk.core.api.TikTokApi;
import thirdparty.tiktok.open.sdk.core.target.TikTokAppInfo;
import thirdparty.tiktok.open.sdk.core.target.TikTokTarget;
import thirdparty.tiktok.open.sdk.core.share.TikTokConfig;
import thirdparty.tiktok.open.sdk.core.event.handler.TikTokListener;
import thirdparty.tiktok.open.sdk.core.event.model.TikTokReq;
import thirdparty.tiktok.open.sdk.core.event.model.TikTokBaseResp;
import thirdparty.tiktok.open.sdk.core.share.TikTokAuthResp;
import thirdparty.tiktok.open.sdk.core.TikTokClientConfig;
import thirdparty.tiktok.open.sdk.core.impl.TikTokApiImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class TikTokShare implements IShare {
    /**
     * Two client package names; shareVideo grants URI access to TRILL only when it alone is
     * installed, otherwise to MUSICALLY.
     */
    private static final String TikTok_PACKAGE_MUSICALLY = "com.zhiliaoapp.musically";
    private static final String TikTok_PACKAGE_TRILL = "com.ss.android.ugc.trill";

    /**
     * Created by init and null until then, which checkIsInit and canShare both test.
     */
    private TikTokApi mTikTokApi;
    /**
     * Client key from the one-argument constructor; when it is null, init falls back to
     * CLIENT_KEY.
     */
    private String dynamicClientId;
    private static final String CLIENT_KEY = "YOUR_TIKTOK_CLIENT_KEY";
    public TikTokShare() {
    }

    public TikTokShare(String dynamicClientId) {
        this.dynamicClientId = dynamicClientId;
    }

    @Override
    public void init(Activity activity) {
        // A non-null but empty dynamicClientId is used as it is, not replaced by CLIENT_KEY; the
        // config is then built but not stored.
        String clientKey = dynamicClientId == null ? CLIENT_KEY : dynamicClientId;
        TikTokClientConfig clientConfig = new TikTokClientConfig(clientKey);
        if (!TextUtils.isEmpty(clientKey)) {
            // The config goes into a static field, so it is shared by every TikTokShare instance
            // in the process, and a later init with a non-empty key replaces it.
            AppVersionHelper.clientConfig = clientConfig;
        }
        // Assigned even when the key was empty, so checkIsInit passes after any init call.
        mTikTokApi = AppVersionHelper.createApi(activity);
    }

    @Override
    public void shareVideo(Activity activity, VideoShareArgs videoShareArgs) {
        // Throws ShareException before init; after that, a null argument fails with
        // NullPointerException and an empty path with IllegalArgumentException.
        checkIsInit();
        Objects.requireNonNull(videoShareArgs);
        final String videoFilePath = videoShareArgs.getVideoFilePath();
        if (TextUtils.isEmpty(videoFilePath)) {
            throw new IllegalArgumentException("videoFilePath is empty");
        }
        File file = new File(videoFilePath);
        // The authority is the app package plus ".shareProvider", so the manifest must declare a
        // FileProvider with that authority whose paths cover the file, or getUriForFile throws
        // IllegalArgumentException.
        Uri uriForFile = FileProvider.getUriForFile(activity, activity.getPackageName() + ".shareProvider", file);
        String finalUrl = uriForFile.toString();
        String packageName;
        // Example: only the trill package installed gives TRILL; both installed, or neither, gives
        // MUSICALLY.
        if (!PackageUtil.isAppInstalled(activity, TikTok_PACKAGE_MUSICALLY) && PackageUtil.isAppInstalled(activity, TikTok_PACKAGE_TRILL)) {
            packageName = TikTok_PACKAGE_TRILL;
        } else {
            packageName = TikTok_PACKAGE_MUSICALLY;
        }
        // The grant goes to the package chosen above, which is picked independently of the SDK
        // target package that the intent is sent to later.
        activity.grantUriPermission(packageName, uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ArrayList<String> paths = new ArrayList<>();
        // The list carries the content URI string, not the file path.
        paths.add(finalUrl);
        TikTokApiImpl impl = (TikTokApiImpl) this.mTikTokApi;
        Objects.requireNonNull(impl);
        // When getTarget(1) returns null, the method returns without launching anything, throwing
        // or calling back.
        TikTokTarget target = impl.getTarget(1);
        if (target != null) {
            String targetPackage = impl.getTarget(1).getPackageName();
            TikTokConfig tikTokConfig = impl.config;
            Objects.requireNonNull(impl.getTarget(1));
            Objects.requireNonNull(tikTokConfig);
            // An empty target package or a config without a context also ends the method silently.
            if (!TextUtils.isEmpty(targetPackage) && tikTokConfig.context != null) {
                Bundle bundle = new Bundle();

                Context context = tikTokConfig.context;
                // Stays -1 when the activity lookup fails or the client declares no
                // BD_PLATFORM_SDK_VERSION metadata, and the extended extras are then skipped.
                int sdkVersion = -1;
                if (context != null && !TextUtils.isEmpty(targetPackage)) {
                    try {
                        // The activity's class name is resolved for this target package by
                        // AppVersionHelper before the lookup.
                        ComponentName componentName = new ComponentName(targetPackage, AppVersionHelper.resolveClassName(targetPackage, "openauthorize.AwemeAuthorizedActivity"));
                        PackageManager packageManager = context.getPackageManager();
                        ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, 128);

                        if (activityInfo != null) {
                            Bundle metaData = activityInfo.metaData;
                            if (metaData != null) {
                                sdkVersion = metaData.getInt("BD_PLATFORM_SDK_VERSION", -1);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // A client without that activity is only logged, and sharing continues
                        // with the basic extras.
                        e.printStackTrace();
                    }
                }
                // Extended share parameters for TikTok apps reporting SDK version 3 or newer
                if (sdkVersion >= 3) {
                    bundle.putInt("_bytedance_params_type", 3);
                    bundle.putBundle("_bytedance_params_extra",null);
                    bundle.putString("_bytedance_params_from_entry",null);
                    bundle.putString("_aweme_params_caller_open_sdk_common_name", "opensdk-oversea-external");
                    bundle.putString("_aweme_params_caller_open_sdk_common_version", "0.2.0.2");
                    // These null entries, like the client key and caller package above, are
                    // overwritten after this block, so their final values do not depend on the
                    // version branch.
                    bundle.putString("_aweme_open_sdk_params_caller_local_entry",null);
                    bundle.putString("_aweme_open_sdk_params_client_key",null);
                    bundle.putString("_aweme_open_sdk_params_caller_package",null);
                    bundle.putString("_aweme_open_sdk_params_state", "ss");
                    Bundle shareBundle;
                    shareBundle = new Bundle();
                    shareBundle.putStringArrayList("AWEME_EXTRA_VIDEO_MESSAGE_PATH", paths);
                    // Nothing ever puts an image list into this fresh bundle, so imagePaths is
                    // null; because paths holds one entry, the identifier resolves to the video
                    // object name.
                    ArrayList<String> imagePaths = shareBundle.getStringArrayList("AWEME_EXTRA_IMAGE_MESSAGE_PATH");
                    ArrayList<String> videoPaths = shareBundle.getStringArrayList("AWEME_EXTRA_VIDEO_MESSAGE_PATH");
                    String objectIdentifier = (videoPaths == null || videoPaths.size() == 0) ? "" : "com.ss.android.ugc.aweme.opensdk.share.base.TikTokVideoObject";
                    if (imagePaths != null && imagePaths.size() != 0) {
                        objectIdentifier = "com.ss.android.ugc.aweme.opensdk.share.base.TikTokImageObject";
                    }
                    shareBundle.putString("_dyobject_identifier_", objectIdentifier);
                    // Copies the video path list and the object identifier into the main extras.
                    bundle.putAll(shareBundle);
                    bundle.putInt("_aweme_open_sdk_params_target_landpage_scene", 0);
                }
                // From here on the extras are added whatever the client's SDK version.
                bundle.putString("_aweme_open_sdk_params_client_key", tikTokConfig.clientKey);
                bundle.putString("_aweme_open_sdk_params_caller_package", tikTokConfig.context.getPackageName());
                bundle.putString("_aweme_open_sdk_params_caller_sdk_version", "1");
                if (TextUtils.isEmpty(null)) {
                    bundle.putString("_aweme_open_sdk_params_caller_local_entry", tikTokConfig.context.getPackageName() + ".tiktokapi.TikTokEntryActivity");
                }
                bundle.putString("_aweme_params_caller_open_sdk_name", "opensdk-oversea-external");
                bundle.putString("_aweme_params_caller_open_sdk_version", "0.2.0.2");
                Intent intent = new Intent();
                // Targets the client's system share activity explicitly, by package and class
                // name.
                intent.setComponent(new ComponentName(targetPackage, "com.ss.android.ugc.aweme." + "share.SystemShareActivity"));
                intent.putExtras(bundle);
                if (!(tikTokConfig.context instanceof Activity)) {
                    intent.addFlags(268435456);
                }
                intent.addFlags(32768);
                // A failed launch is caught here and rethrown to the caller as ShareException.
                try {
                    // The launch uses the context stored in the SDK config, not the activity
                    // passed to shareVideo.
                    tikTokConfig.context.startActivity(intent);
                } catch (Exception e) {
                    throw new ShareException(e.getMessage());
                }
            }

        }
    }

    @Override
    public void shareLink(Activity activity, LinkShareArgs linkShareArgs) {

    }

    /**
     * Guard for shareVideo and onActivityResult; it throws ShareException until init has set
     * mTikTokApi.
     */
    private void checkIsInit() {
        if (this.mTikTokApi == null) {
            throw new ShareException("please init first");
        }
    }

    @Override
    public boolean canShare() {
        // Returns false before init instead of throwing, unlike the other entry points.
        if (mTikTokApi == null) {
            return false;
        }
        TikTokApiImpl api = ((TikTokApiImpl) mTikTokApi);
        boolean supportApi = false;
        // Scans the targets in order and stops at the first whose package has the authorize
        // activity with its signature; an empty array returns false. Each entry is cast to
        // TikTokAppInfo, so any other TikTokTarget type throws ClassCastException.
        TikTokTarget[] targets = api.targets;
        int length = targets.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            TikTokAppInfo appInfo = (TikTokAppInfo) targets[i];
            if (appInfo.hasActivity(appInfo.getPackageName(), "openauthorize.AwemeAuthorizedActivity", appInfo.getSignature())) {
                supportApi = true;
                break;
            }
            i++;
        }
        return supportApi;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, final ShareCallBack shareCallBack) {
        // Throws ShareException before init; otherwise the SDK parses data and calls back into the
        // listener below.
        checkIsInit();
        ((TikTokApiImpl) mTikTokApi).handleResponse(data, new TikTokListener() {
            @Override
            public void onReq(TikTokReq tikTokReq) {
            }

            @Override
            public void onResp(TikTokBaseResp tikTokBaseResp) {

                // Only responses of type 4 are reported, cast to TikTokAuthResp: errorCode 0
                // completes, and any other code is reported as a ShareException carrying errorMsg.
                // Responses of other types reach no callback.
                if (tikTokBaseResp.getType() == 4) {
                    if (shareCallBack != null) {
                        TikTokAuthResp tikTokAuthResp = (TikTokAuthResp) tikTokBaseResp;
                        if (tikTokAuthResp.errorCode == 0) {
                            shareCallBack.onComplete();
                        } else {
                            shareCallBack.onError(new ShareException(tikTokAuthResp.errorMsg));
                        }
                    }
                }

            }

            @Override
            public void onErrorIntent(Intent intent) {
                if (shareCallBack != null) {
                    // An intent the SDK cannot parse reaches the callback as a ShareException
                    // without a message.
                    shareCallBack.onError(new ShareException());
                }
            }
        });
    }
}

/*
 * Sets up an OAuthManager for the given activity, identifying the app by its package name and a
 * client id string, and registers the listener as its result callback. Both arguments must be
 * non-null, or the constructor throws.
 */
package app.user.store;

import android.app.Activity;

import com.bilibili.lib.accountoauth.OAuthManager;

import app.core.VideoUtils;
import kotlin.jvm.internal.Intrinsics;

public final class OAuthHelper {
    public OAuthManager oauthManager;
    public OAuthManager.IOauthCallback callback;
    public final Activity activity;

    public OAuthHelper(OAuthManager.IOauthCallback listener, Activity mActivity) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        this.callback = listener;
        this.activity = mActivity;
        String packgeStr = VideoUtils.appContext.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packgeStr, "sAppContext.packageName");
        String clientId = "YOUR_BILIBILI_CLIENT_ID";
        oauthManager = new OAuthManager(mActivity, clientId, packgeStr);
        oauthManager.setOAuthCallback(callback);
    }
}

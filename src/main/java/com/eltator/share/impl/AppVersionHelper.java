package com.eltator.share.impl;

import android.app.Activity;

import thirdparty.sdk.share.platform.douyin.ClientConfig;
import thirdparty.sdk.share.platform.douyin.api.ShareApi;
import thirdparty.sdk.share.platform.douyin.impl.ShareApiImpl;
import thirdparty.tiktok.open.sdk.core.TikTokClientConfig;
import thirdparty.tiktok.open.sdk.core.api.TikTokApi;
import thirdparty.tiktok.open.sdk.core.impl.TikTokApiImpl;

/**
 * The app helpers of {@link app.util.AppVersionHelper} with the factories of the two share SDKs:
 * each keeps the client config set last and creates its API for an activity with it.
 */
public final class AppVersionHelper extends app.util.AppVersionHelper {

    /** The Douyin share client's config. */
    public static ClientConfig config;
    /** The TikTok client's config. */
    public static TikTokClientConfig clientConfig;

    private AppVersionHelper() {
    }

    public static ShareApi createShareApi(Activity activity) {
        return new ShareApiImpl(activity, config);
    }

    public static TikTokApi createApi(Activity activity) {
        return new TikTokApiImpl(activity, clientConfig);
    }
}

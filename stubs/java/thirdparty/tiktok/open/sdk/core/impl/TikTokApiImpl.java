// Stand-in for the TikTok open SDK (the thirdparty.tiktok.open.sdk.core names the app uses for it),
// which no registry serves.
// Sharing itself is done by the app, which starts the TikTok client with a hand-built intent; this
// handle carries the config and the client apps it may go to, and reads the result intent back.
package thirdparty.tiktok.open.sdk.core.impl;

import android.content.Context;
import android.content.Intent;

import thirdparty.tiktok.open.sdk.core.TikTokClientConfig;
import thirdparty.tiktok.open.sdk.core.api.TikTokApi;
import thirdparty.tiktok.open.sdk.core.event.handler.TikTokListener;
import thirdparty.tiktok.open.sdk.core.share.TikTokAuthResp;
import thirdparty.tiktok.open.sdk.core.share.TikTokConfig;
import thirdparty.tiktok.open.sdk.core.target.TikTokAppInfo;
import thirdparty.tiktok.open.sdk.core.target.TikTokTarget;

public class TikTokApiImpl implements TikTokApi {
    /** Extra that marks an intent as a response of the open platform, holding its type. */
    private static final String TYPE_KEY = "_bytedance_params_type";
    /** Path of the client's authorize activity, the sign that a client takes open-platform requests. */
    private static final String AUTHORIZE_ACTIVITY = "openauthorize.AwemeAuthorizedActivity";

    public final TikTokConfig config;
    /** The TikTok client packages, in order of preference. */
    public final TikTokTarget[] targets;

    /** A null config leaves the client key empty. */
    public TikTokApiImpl(Context context, TikTokClientConfig clientConfig) {
        this.config = new TikTokConfig(context, clientConfig == null ? null : clientConfig.clientKey);
        this.targets = new TikTokTarget[]{
                new TikTokAppInfo(context, "com.zhiliaoapp.musically"),
                new TikTokAppInfo(context, "com.ss.android.ugc.trill")};
    }

    /**
     * The first installed client that takes open-platform requests, or null when there is none. Every
     * such client takes requests of any type.
     */
    public TikTokTarget getTarget(int type) {
        for (TikTokTarget target : targets) {
            TikTokAppInfo info = (TikTokAppInfo) target;
            if (info.hasActivity(info.getPackageName(), AUTHORIZE_ACTIVITY, info.getSignature())) {
                return target;
            }
        }
        return null;
    }

    /**
     * An intent that is no platform response goes to onErrorIntent. A response is read as the user
     * cancelling: no TikTok client reports back to this stand-in.
     */
    public void handleResponse(Intent data, TikTokListener listener) {
        if (data == null || !data.hasExtra(TYPE_KEY)) {
            listener.onErrorIntent(data);
            return;
        }
        listener.onResp(new TikTokAuthResp(data.getIntExtra(TYPE_KEY, 0), TikTokAuthResp.ERROR_CANCEL, "cancelled"));
    }
}

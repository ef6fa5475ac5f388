// Stand-in for the Douyin open SDK (the thirdparty.sdk.share.platform names the app uses for it),
// which no registry serves.
// Sharing itself is done by the app, which starts the Douyin client with a hand-built intent; this
// handle only carries the context and the sender settings, and reads the result intent back.
package thirdparty.sdk.share.platform.douyin.impl;

import android.content.Context;
import android.content.Intent;

import thirdparty.sdk.share.platform.common.model.handler.ResponseListener;
import thirdparty.sdk.share.platform.common.sharing.ShareIntentSender;
import thirdparty.sdk.share.platform.common.sharing.ShareResponse;
import thirdparty.sdk.share.platform.douyin.ClientConfig;
import thirdparty.sdk.share.platform.douyin.api.ShareApi;

public class ShareApiImpl implements ShareApi {
    /** Extra that marks an intent as a response of the open platform, holding its type. */
    private static final String TYPE_KEY = "_bytedance_params_type";

    public final Context context;
    public final ShareIntentSender shareSender;

    /** A null config leaves the client key empty. */
    public ShareApiImpl(Context context, ClientConfig config) {
        this.context = context;
        this.shareSender = new ShareIntentSender(context, config == null ? null : config.clientKey);
    }

    /**
     * An intent that is no platform response goes to onErrorIntent. A response is read as the user
     * cancelling: no Douyin client reports back to this stand-in.
     */
    public void handleIntent(Intent data, ResponseListener listener) {
        if (data == null || !data.hasExtra(TYPE_KEY)) {
            listener.onErrorIntent(data);
            return;
        }
        listener.onResp(new ShareResponse(data.getIntExtra(TYPE_KEY, 0), ShareResponse.ERROR_CANCEL, "cancelled"));
    }
}

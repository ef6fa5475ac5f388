// Stand-in for internals of the Weibo SDK (the thirdparty.weibo.sdk.core names the app reaches them
// by), which no registry serves under these names. Sharing through Weibo is not rebuilt.
package thirdparty.weibo.sdk.core.api;

import android.content.Context;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiboApiImpl implements WeiboApi {
    public final Context context;

    public WeiboApiImpl(Context context) {
        this.context = context;
    }

    /**
     * Nothing reaches Weibo: the message is dropped and, as after a user backs out of the client, no
     * result comes back.
     */
    public void send(WeiboMultiMessage message, boolean clientOnly) {
    }
}

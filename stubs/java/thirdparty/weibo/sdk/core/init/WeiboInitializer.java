// Stand-in for internals of the Weibo SDK (the thirdparty.weibo.sdk.core names the app reaches them
// by), which no registry serves under these names. Sharing through Weibo is not rebuilt.
package thirdparty.weibo.sdk.core.init;

import android.content.Context;

/** Holds the client the app registers its key with. */
public final class WeiboInitializer {
    public static WeiboInitializer instance;

    public final Client client = new Client();

    private WeiboInitializer() {
    }

    public static void ensureInstance() {
        if (instance == null) {
            instance = new WeiboInitializer();
        }
    }

    public static final class Client {
        /** The key the app registered, or null before init. */
        public String appKey;

        public void init(Context context, String appKey) {
            this.appKey = appKey;
        }
    }
}

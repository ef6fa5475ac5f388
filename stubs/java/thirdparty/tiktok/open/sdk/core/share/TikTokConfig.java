// Stand-in for the TikTok open SDK (the thirdparty.tiktok.open.sdk.core names the app uses for it),
// which no registry serves.
package thirdparty.tiktok.open.sdk.core.share;

import android.content.Context;

/** The context requests are sent from, and the client key they carry. */
public class TikTokConfig {
    public final Context context;
    public final String clientKey;

    public TikTokConfig(Context context, String clientKey) {
        this.context = context;
        this.clientKey = clientKey;
    }
}

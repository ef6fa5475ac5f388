// Stand-in for the Douyin open SDK (the thirdparty.sdk.share.platform names the app uses for it),
// which no registry serves.
package thirdparty.sdk.share.platform.common.sharing;

import android.content.Context;

/** Where a share intent is sent from, and the client key it carries. */
public class ShareIntentSender {
    public final Context context;
    public final String clientKey;

    public ShareIntentSender(Context context, String clientKey) {
        this.context = context;
        this.clientKey = clientKey;
    }
}

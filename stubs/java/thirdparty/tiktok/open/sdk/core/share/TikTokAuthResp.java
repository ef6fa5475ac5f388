// Stand-in for the TikTok open SDK (the thirdparty.tiktok.open.sdk.core names the app uses for it),
// which no registry serves.
package thirdparty.tiktok.open.sdk.core.share;

import thirdparty.tiktok.open.sdk.core.event.model.TikTokBaseResp;

/** The outcome of a request; errorCode 0 is success. */
public class TikTokAuthResp extends TikTokBaseResp {
    /** The user left without finishing. */
    public static final int ERROR_CANCEL = -2;

    public final int errorCode;
    public final String errorMsg;
    private final int type;

    public TikTokAuthResp(int type, int errorCode, String errorMsg) {
        this.type = type;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public int getType() {
        return type;
    }
}

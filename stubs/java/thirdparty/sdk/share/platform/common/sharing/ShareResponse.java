// Stand-in for the Douyin open SDK (the thirdparty.sdk.share.platform names the app uses for it),
// which no registry serves.
package thirdparty.sdk.share.platform.common.sharing;

import thirdparty.sdk.share.platform.common.model.base.BaseResponse;

/** The outcome of a share; errorCode 0 is success. */
public class ShareResponse extends BaseResponse {
    /** The user left the share without posting. */
    public static final int ERROR_CANCEL = -2;

    public final int errorCode;
    public final String errorMessage;
    private final int type;

    public ShareResponse(int type, int errorCode, String errorMessage) {
        this.type = type;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public int getType() {
        return type;
    }
}

// Stand-in for internals of the Weibo SDK (the thirdparty.weibo.sdk.core names the app reaches them
// by), which no registry serves under these names. Sharing through Weibo is not rebuilt.
package thirdparty.weibo.sdk.core.error;

/** An error the Weibo client reported; the code is kept as text. */
public class WeiboError {
    public final String errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public WeiboError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = String.valueOf(errorCode);
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}

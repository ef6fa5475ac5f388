// Stand-in for the Douyin open SDK (the thirdparty.sdk.share.platform names the app uses for it),
// which no registry serves.
package thirdparty.sdk.share.platform.common.model.base;

/** A response of the Douyin client; its type tells what request it answers. */
public abstract class BaseResponse {
    public abstract int getType();
}

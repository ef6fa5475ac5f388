// Stand-in for the TikTok open SDK (the thirdparty.tiktok.open.sdk.core names the app uses for it),
// which no registry serves.
package thirdparty.tiktok.open.sdk.core.event.model;

/** A response of the TikTok client; its type tells what request it answers. */
public abstract class TikTokBaseResp {
    public abstract int getType();
}

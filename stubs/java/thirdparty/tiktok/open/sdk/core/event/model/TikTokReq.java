// Stand-in for the TikTok open SDK (the thirdparty.tiktok.open.sdk.core names the app uses for it),
// which no registry serves.
package thirdparty.tiktok.open.sdk.core.event.model;

/** A request the TikTok client sends to the app. */
public abstract class TikTokReq {
}

// Stand-in for the TikTok open SDK (the thirdparty.tiktok.open.sdk.core names the app uses for it),
// which no registry serves.
package thirdparty.tiktok.open.sdk.core.api;

/** The TikTok API handle; TikTokApiImpl is the only kind. */
public interface TikTokApi {
}

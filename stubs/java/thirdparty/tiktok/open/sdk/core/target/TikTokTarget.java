// Stand-in for the TikTok open SDK (the thirdparty.tiktok.open.sdk.core names the app uses for it),
// which no registry serves.
package thirdparty.tiktok.open.sdk.core.target;

/** A TikTok client app that requests can go to. */
public interface TikTokTarget {
    String getPackageName();
}

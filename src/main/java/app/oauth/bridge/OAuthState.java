/*
 * Process-wide mutable OAuth bridge state. The strings start empty and the callback starts null.
 */
package app.oauth.bridge;

import com.bilibili.lib.accountoauth.OAuthManager;

public final class OAuthState {
    public static String clientKey = "";
    public static String packageName = "";
    public static String authCode = "";

    public static OAuthManager.IOauthCallback callback;
}

/*
 * Supplies the app's private key, and the base parameters built from the app key, to the shared
 * signing interceptor.
 */
package app.net.signing;

import app.core.VideoUtils;
import app.info.AppInfo;

import java.util.NavigableMap;

import okhttp3.Request;

public class AppSignInterceptor extends AbstractSignInterceptor {

    @Override
    public String getPrivateKey() {
        return AppInfo.Companion.getAPP_PRIVATE_KEY();
    }

    @Override
    public NavigableMap<String, String> getParams(Request request) {
        return VideoUtils.buildSignParams(request, AppInfo.Companion.getAPP_KEY());
    }
}

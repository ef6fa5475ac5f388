/*
 * Holds a platform WebSettings object; Kotlin's parameter check throws at construction if it is
 * null.
 */
package app.webview;

import android.webkit.WebSettings;

import kotlin.jvm.internal.Intrinsics;

public final class WebSettingsWrapper {
	public WebSettings settings;

	public WebSettingsWrapper(WebSettings webSettings) {
		Intrinsics.checkParameterIsNotNull(webSettings, "webSettings");
		this.settings = webSettings;
	}
}

package app.webview;

import android.webkit.WebSettings;

import i.s.b.r_2;

/**
 * Holds the platform WebSettings passed in. The field stays public and mutable.
 */
public final class WebSettingsWrapper {
	public WebSettings settings;

	public WebSettingsWrapper(WebSettings webSettings) {
		r_2.f(webSettings, "webSettings");
		this.settings = webSettings;
	}
}

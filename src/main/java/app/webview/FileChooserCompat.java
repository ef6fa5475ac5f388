/*
 * Supplies an abstract subclass of the platform FileChooserParams, marked for API 21 and later.
 */
package app.webview;

import android.webkit.WebChromeClient;

import androidx.annotation.RequiresApi;

public class FileChooserCompat {
	@RequiresApi(21)
	public static abstract class FileChooserParamsImpl extends WebChromeClient.FileChooserParams {
	}
}

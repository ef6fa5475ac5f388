/*
 * Carries a response that a client handler may return for an intercepted request, kept in public
 * mutable fields.
 */
package app.webview.callback;

import java.io.InputStream;
import java.util.Map;

public class ResourceResponse {
    public String encoding;
    public InputStream data;
    public String mimeType;
    public String reasonPhrase;
    public int statusCode;
    public Map<String, String> responseHeaders;

    /**
     * Arguments run mime type, encoding, status, reason, headers, body, which differs from the
     * field order.
     */
    public ResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map<String, String> responseHeaders, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
    }
}

// Stand-in for the vendor web view library's bridge error (com.bilibili.common.webview.js), which no
// registry serves.
package com.bilibili.common.webview.js;

/** A failed JS bridge call; code is sent back to the page. */
public class JsBridgeException extends Exception {
    public final int code;

    public JsBridgeException(String message, int code) {
        super(message);
        this.code = code;
    }
}

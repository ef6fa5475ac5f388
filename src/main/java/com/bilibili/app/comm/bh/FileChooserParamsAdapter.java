/*
 * Exposes a platform WebChromeClient.FileChooserParams through FileChooserCompat's params type.
 * Every getter and createIntent reads straight from the wrapped object, so nothing is copied and
 * each call reflects the platform object's current values.
 */
package com.bilibili.app.comm.bh;

import android.content.Intent;
import android.webkit.WebChromeClient;

import app.webview.FileChooserCompat;

public final class FileChooserParamsAdapter extends FileChooserCompat.FileChooserParamsImpl {
    private final WebChromeClient.FileChooserParams params;

    public FileChooserParamsAdapter(WebChromeClient.FileChooserParams params) {
            // Any value is accepted here; a null params makes each later call throw
            // NullPointerException.
            this.params = params;
    }

    @Override
    public Intent createIntent() {
        return this.params.createIntent();
    }

    @Override
    public String[] getAcceptTypes() {
        return this.params.getAcceptTypes();
    }

    @Override
    public String getFilenameHint() {
        return this.params.getFilenameHint();
    }

    @Override
    public int getMode() {
        return this.params.getMode();
    }

    @Override
    public CharSequence getTitle() {
        return this.params.getTitle();
    }

    @Override
    public boolean isCaptureEnabled() {
        return this.params.isCaptureEnabled();
    }

}

// Stand-in for the QQ open SDK's listener base class (com.tencent.tauth), which no registry serves.
package com.tencent.tauth;

/** A listener that ignores every outcome; subclasses override what they care about. */
public class DefaultUiListener implements IUiListener {
    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }
}

// Stand-in for the QQ open SDK's result listener (com.tencent.tauth), which no registry serves.
package com.tencent.tauth;

/** Receives the outcome of a QQ request. */
public interface IUiListener {
    void onError(UiError error);

    void onCancel();
}

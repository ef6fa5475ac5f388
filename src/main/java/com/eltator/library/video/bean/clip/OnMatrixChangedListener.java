/*
 * Single no-argument callback for matrix changes; @Keep protects it from shrinking.
 */
package com.eltator.library.video.bean.clip;

import androidx.annotation.Keep;

@Keep
public interface OnMatrixChangedListener {
    public void onMatrixChanged();
}

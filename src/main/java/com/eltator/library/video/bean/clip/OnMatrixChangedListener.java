package com.eltator.library.video.bean.clip;

import annotation.Keep2;

@Keep2
public interface OnMatrixChangedListener {
    /**
     * Has no arguments, so the listener has to read the new matrix on its own.
     */
    public void onMatrixChanged();
}

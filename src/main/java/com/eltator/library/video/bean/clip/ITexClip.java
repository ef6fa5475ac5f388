/*
 * Gives read and write access to a clip's texture Matrix.
 */
package com.eltator.library.video.bean.clip;

import android.graphics.Matrix;

public interface ITexClip {

    Matrix getTexMatrix();

    void setTexMatrix(Matrix matrix);
}

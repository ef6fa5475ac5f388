/*
 * Android Matrix subclass that carries a separate rotation value alongside its nine values and
 * calls an optional listener after changes. Rotate calls add to or replace that rotation; the
 * scale, skew and translate setters reset it to zero, while their pre and post forms leave it
 * alone. Concatenation carries rotation over only from ClipMatrix operands and throws
 * NotSupportException when it cannot be tracked. The pre/post, concat, invert, poly and rect
 * overrides notify from a finally block, so the listener runs even when they throw; setRotation
 * and the two-argument setValues change state without notifying.
 */
package com.eltator.library.video.bean.clip;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.video.util.VideoUtilsKt;

public final class ClipMatrix extends Matrix
{
    /**
     * Called after each mutating override; null means nobody is notified.
     */
    private OnMatrixChangedListener mListener;
    /**
     * Angle kept beside the matrix and changed only by the overrides below and setRotation; only
     * reInitRotation derives it from the matrix values.
     */
    private float rotation;

    // 由x轴单位向量映射前后的角度差得到旋转角
    public final void reInitRotation()
    {
        // Despite its name, the first array receives the mapped vectors, and the second holds the
        // inputs (0,0) and (1,0). Mapping vectors ignores translation, so only rotation, scale and
        // skew affect the result.
        Matrix matrix = this;
        float[] src = new float[4];
        float[] output = new float[]{0.0f, 0.0f, 1.0f, 0f};
        matrix.mapVectors(src, 0, output, 0, 2);
        // Rotation is the angle computeArcAngle gives for the mapped pair minus the angle it gives
        // for the unmapped pair.
        rotation = VideoUtilsKt.computeArcAngle(src[0], src[1], src[2], src[3]) - VideoUtilsKt.computeArcAngle(output[0], output[1], output[2], output[3]);
    }

    public ClipMatrix()
    {
        super();
    }

    public ClipMatrix(Matrix src)
    {
        super(src);
        // A null source leaves the rotation at 0.
        if (src == null)
            return;

        if (!(src instanceof ClipMatrix))
        {
            // A plain Matrix has no stored rotation, so the angle is derived from its values.
            reInitRotation();
            return ;
        }

        // A ClipMatrix source hands over its tracked angle rather than one recomputed from its
        // values.
        setRotation(((ClipMatrix) src).getRotation());
    }

    // x轴单位向量映射后仍沿x轴正方向时认为没有旋转
    private final boolean isNoRotation(Matrix value) {
        // Same mapping as reInitRotation: (0,0) maps to (0,0), so the check asks whether (1,0)
        // still lands on the non-negative x axis. Scale(2,3) passes, but a flip such as
        // scale(-1,1) fails and counts as rotated.
        float[] src = new float[4];
        float[] dst = new float[]{0.0f, 0.0f, 1.0f, 0f};
        value.mapVectors(src, 0, dst, 0, 2);
        return src[1] == 0.0F && src[3] == 0.0F && src[2] >= src[0];
    }

    @Override
    public boolean equals(Object obj) {
        // The matrix values must match. A plain Matrix argument is equal on values alone, while a
        // ClipMatrix must also match the tracked rotation.
        if (!super.equals(obj)) {
            return false;
        } else if (!(obj instanceof ClipMatrix)) {
            return true;
        } else {
            return this.rotation == ((ClipMatrix)obj).rotation;
        }
    }

    public final float getRotation()
    {
        return this.rotation;
    }

    @Override
    public boolean invert(Matrix inverse) {
        boolean result;
        try {
            // The negated angle is captured before inversion and stored only when inversion
            // succeeds and the target is a ClipMatrix; this matrix's listener fires whatever the
            // result.
            float inverseRotation = -this.rotation;
            result = super.invert(inverse);
            if (result && inverse instanceof ClipMatrix) {
                ((ClipMatrix)inverse).rotation = inverseRotation;
            }
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public boolean postConcat(Matrix other) {
        // A null operand returns false before the try, so the listener is not called.
        if (other == null) {
            return false;
        } else {
            boolean result;
            try {
                // An operand that passes isNoRotation adds nothing. A rotated plain Matrix throws
                // NotSupportException, the matrix stays unchanged and the listener still fires. A
                // rotated ClipMatrix adds its tracked angle, e.g. 30 plus 45 gives 75.
                if (!this.isNoRotation(other)) {
                    if (!(other instanceof ClipMatrix)) {
                        throw new NotSupportException();
                    }

                    this.rotation += ((ClipMatrix)other).rotation;
                }

                result = super.postConcat(other);
            } finally {
                OnMatrixChangedListener listener = this.mListener;
                if (listener != null) {
                    listener.onMatrixChanged();
                }

            }

            return result;
        }
    }

    @Override
    public boolean postRotate(float degrees) {
        boolean result;
        try {
            // The angle is added whatever the pivot, since a pivot moves the result but does not
            // change the angle.
            this.rotation += degrees;
            result = super.postRotate(degrees);
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public boolean postRotate(float degrees, float px, float py) {
        boolean result;
        try {
            this.rotation += degrees;
            result = super.postRotate(degrees, px, py);
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public boolean postScale(float sx, float sy) {
        boolean result;
        try {
            // Scale, skew and translate in pre and post form leave the tracked rotation unchanged.
            result = super.postScale(sx, sy);
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public boolean postScale(float sx, float sy, float px, float py) {
        boolean result;
        try {
            result = super.postScale(sx, sy, px, py);
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public boolean postSkew(float kx, float ky) {
        boolean result;
        try {
            result = super.postSkew(kx, ky);
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public boolean postSkew(float kx, float ky, float px, float py) {
        boolean result;
        try {
            result = super.postSkew(kx, ky, px, py);
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public boolean postTranslate(float dx, float dy) {
        boolean result;
        try {
            result = super.postTranslate(dx, dy);
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public boolean preConcat(Matrix other) {
        if (other == null) {
            return false;
        } else {
            boolean result;
            try {
                // Same rules as postConcat; order does not matter for the angle, which is simply
                // summed.
                if (!this.isNoRotation(other)) {
                    if (!(other instanceof ClipMatrix)) {
                        throw new NotSupportException();
                    }

                    this.rotation += ((ClipMatrix)other).rotation;
                }

                result = super.preConcat(other);
            } finally {
                OnMatrixChangedListener listener = this.mListener;
                if (listener != null) {
                    listener.onMatrixChanged();
                }

            }

            return result;
        }
    }

    @Override
    public boolean preRotate(float degrees) {
        boolean result;
        try {
            // Unlike postRotate, the angle is added only after the matrix call returns.
            result = super.preRotate(degrees);
            this.rotation += degrees;
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public boolean preRotate(float degrees, float px, float py) {
        boolean result;
        try {
            result = super.preRotate(degrees, px, py);
            this.rotation += degrees;
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public boolean preScale(float sx, float sy) {
        boolean result;
        try {
            result = super.preScale(sx, sy);
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public boolean preScale(float sx, float sy, float px, float py) {
        boolean result;
        try {
            result = super.preScale(sx, sy, px, py);
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public boolean preSkew(float kx, float ky) {
        boolean result;
        try {
            result = super.preSkew(kx, ky);
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public boolean preSkew(float kx, float ky, float px, float py) {
        boolean result;
        try {
            result = super.preSkew(kx, ky, px, py);
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public boolean preTranslate(float dx, float dy) {
        boolean result;
        try {
            result = super.preTranslate(dx, dy);
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public void reset() {
        super.reset();
        // Rotation returns to zero together with the identity matrix.
        rotation = 0.0F;
        OnMatrixChangedListener listener = this.mListener;
        if (listener != null) {
            listener.onMatrixChanged();
        }

    }

    @Override
    public void set(Matrix src)
    {
        super.set(src);
        if (src != null) {
            // A plain Matrix source keeps the previous rotation; unlike the copy constructor,
            // nothing is recomputed.
            if (src instanceof ClipMatrix) {
                this.setRotation(((ClipMatrix)src).getRotation());
            }

        }

        OnMatrixChangedListener listener = this.mListener;
        if (listener != null) {
            listener.onMatrixChanged();
        }
    }

    @Override
    public boolean setConcat(Matrix a, Matrix b) {
        // Null operands return false outside the try, so no notification happens.
        if (a == null) {
            return false;
        } else if (b == null) {
            return false;
        } else {
            try {
                float ar;
                // A plain Matrix counts as rotation 0 here whatever its values are.
                if (a instanceof ClipMatrix) {
                    ar = ((ClipMatrix)a).rotation;
                } else {
                    ar = 0.0F;
                }

                float br;
                if (b instanceof ClipMatrix) {
                    br = ((ClipMatrix)b).rotation;
                } else {
                    br = 0.0F;
                }

                // 两个矩阵都带旋转时不支持
                if (!(ar == 0.0F) && !(br == 0.0F)) {
                    throw new NotSupportException();
                }

                float combined;
                if (!(ar == 0.0F)) {
                    combined = ar;
                } else if (!(br == 0.0F)) {
                    combined = br;
                } else {
                    combined = 0.0F;
                }

                // The rotation is assigned before the matrix values, so it stays set even if
                // super.setConcat returns false.
                this.rotation = combined;
                return super.setConcat(a, b);
            } finally {
                OnMatrixChangedListener listener = this.mListener;
                if (listener != null) {
                    listener.onMatrixChanged();
                }

            }
        }
    }

    public final void setOnMatrixChangedListener(Matrix matrix, OnMatrixChangedListener mListener) {
        this.mListener = mListener;
        // The listener is replaced and called at once unless matrix is non-null and equal to this
        // one under equals above, which for a ClipMatrix includes the rotation.
        if (matrix == null || !matrix.equals(this)) {
            if (mListener != null) {
                mListener.onMatrixChanged();
            }
        }

    }

    public final void setOnMatrixChangedListener(OnMatrixChangedListener mListener) {
        // Passing no reference matrix means a non-null listener is always called immediately.
        this.setOnMatrixChangedListener((Matrix)null, mListener);
    }

    @Override
    public boolean setPolyToPoly(float[] src, int srcIndex, float[] dst, int dstIndex, int pointCount) {
        boolean result;
        try {
            // New values from point or rectangle mapping do not change the tracked rotation.
            result = super.setPolyToPoly(src, srcIndex, dst, dstIndex, pointCount);
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public boolean setRectToRect(RectF src, RectF dst, ScaleToFit stf) {
        boolean result;
        try {
            result = super.setRectToRect(src, dst, stf);
        } finally {
            OnMatrixChangedListener listener = this.mListener;
            if (listener != null) {
                listener.onMatrixChanged();
            }

        }

        return result;
    }

    @Override
    public void setRotate(float degrees)
    {
        super.setRotate(degrees);
        // Replaces rather than adds, so setRotate(90) after a rotation of 30 leaves 90.
        this.rotation = degrees;
        OnMatrixChangedListener listener = this.mListener;
        if (listener != null) {
            listener.onMatrixChanged();
        }
    }

    @Override
    public void setRotate(float degrees, float px, float py)
    {
        super.setRotate(degrees, px, py);
        this.rotation = degrees;
        OnMatrixChangedListener listener = this.mListener;
        if (listener != null) {
            listener.onMatrixChanged();
        }

    }

    public final void setRotation(float rotation)
    {
        // Sets only the field: the matrix values stay as they are and no listener is called.
        this.rotation = rotation;
    }

    @Override
    public void setScale(float sx, float sy)
    {
        super.setScale(sx, sy);
        // A fresh scale matrix has no rotation, so the angle resets to 0; setSkew and setTranslate
        // do the same.
        this.rotation = 0.0F;
        OnMatrixChangedListener listener = this.mListener;
        if (listener != null) {
            listener.onMatrixChanged();
        }

    }

    @Override
    public void setScale(float sx, float sy, float px, float py)
    {
        super.setScale(sx, sy, px, py);
        this.rotation = 0.0F;
        OnMatrixChangedListener listener = this.mListener;
        if (listener != null) {
            listener.onMatrixChanged();
        }

    }

    @Override
    public void setSinCos(float sinValue, float cosValue)
    {
        // There is no angle to track here, so the call always throws, before any change or
        // notification.
        throw new NotSupportException();
    }

    @Override
    public void setSinCos(float sinValue, float cosValue, float px, float py) {
        throw new NotSupportException();
    }

    @Override
    public void setSkew(float kx, float ky)
    {
        super.setSkew(kx, ky);
        this.rotation = 0.0F;
        OnMatrixChangedListener listener = this.mListener;
        if (listener != null) {
            listener.onMatrixChanged();
        }

    }

    @Override
    public void setSkew(float kx, float ky, float px, float py)
    {
        super.setSkew(kx, ky, px, py);
        this.rotation = 0.0F;
        OnMatrixChangedListener listener = this.mListener;
        if (listener != null) {
            listener.onMatrixChanged();
        }

    }

    @Override
    public void setTranslate(float dx, float dy) {
        super.setTranslate(dx, dy);
        this.rotation = 0.0F;
        OnMatrixChangedListener listener = this.mListener;
        if (listener != null) {
            listener.onMatrixChanged();
        }

    }

    @Override
    public void setValues(float[] values)
    {
        // Raw values carry no angle; the two-argument form must be used to supply one.
        throw new NotSupportException();
    }

    public final void setValues(float[] values, float rotation)
    {
        // Installs the values and the given angle together without calling the listener.
        super.setValues(values);
        this.rotation = rotation;
    }
}

/*
 * Serializable snapshot of a pinch or crop state. It keeps a matrix as its nine values and a
 * rectangle as four separate floats, so no Android graphics object is held. The getters rebuild
 * new Matrix and RectF objects on each call.
 */
package com.eltator.library.video.bean.clip;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 用于保存一些信息
 */
public class PinchResult implements Serializable {

    private float[] savedMatrixValues;
    private int savedRotate;
    private float savedPinchRectLeft;
    private float savedPinchRectRight;
    private float savedPinchRectTop;
    private float savedPinchRectBottom;
    private float savedCropType;


    public PinchResult() {
    }

    /**
     * Arrays.copyOf throws NullPointerException when the source never had setSavedMatrix called;
     * it always yields exactly nine values.
     */
    public PinchResult(PinchResult pinchResult) {
        this.savedMatrixValues = Arrays.copyOf(pinchResult.savedMatrixValues,9);
        this.savedRotate = pinchResult.savedRotate;
        this.savedPinchRectLeft = pinchResult.savedPinchRectLeft;
        this.savedPinchRectRight = pinchResult.savedPinchRectRight;
        this.savedPinchRectTop = pinchResult.savedPinchRectTop;
        this.savedPinchRectBottom = pinchResult.savedPinchRectBottom;
        this.savedCropType = pinchResult.savedCropType;
    }

    public float getSavedCropType() {
        return savedCropType;
    }


    /**
     * 设置保存的自由缩放矩阵
     */
    public void setSavedMatrix(Matrix savedMatrix) {
        // A new array is allocated on each call, so a copy made earlier never shares values with
        // this one.
        this.savedMatrixValues = new float[9];
        savedMatrix.getValues(this.savedMatrixValues);
    }

    /**
     * 获取保存的自由缩放矩阵
     */
    public Matrix getSavedMatrix() {
        // Returns a fresh Matrix each call, so changes to it do not alter the saved values.
        Matrix savedMatrix = new Matrix();
        savedMatrix.setValues(savedMatrixValues);
        return savedMatrix;
    }



    /**
     * 设置保存的旋转角度
     *
     * @param savedRotate Rotate
     */
    public void setSavedRotate(int savedRotate) {
        this.savedRotate = savedRotate;
    }

    /**
     * 获取保存的旋转角度
     *
     * @return Rotate
     */
    public int getSavedRotate() {
        return savedRotate;
    }


    /**
     * 获取保存的自由缩放范围
     */
    public RectF getSavedPinchRect() {
        return new RectF(savedPinchRectLeft, savedPinchRectTop, savedPinchRectRight, savedPinchRectBottom);
    }


    /**
     * 设置保存的自由缩放范围
     */
    public void setSavedPinchRect(RectF savedPinchRect) {
        // Only the four coordinates are kept, not the RectF itself, so later edits to the argument
        // have no effect.
        this.savedPinchRectLeft = savedPinchRect.left;
        this.savedPinchRectTop = savedPinchRect.top;
        this.savedPinchRectRight = savedPinchRect.right;
        this.savedPinchRectBottom = savedPinchRect.bottom;
    }




    public void setSavedCropType(float savedCropType) {
        this.savedCropType = savedCropType;
    }
}

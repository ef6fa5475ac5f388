/*
 * Models a horizontal clip span as two vertical edge rects, one at each end, whose widths act as
 * transition zones around the edges. set() collapses both edges to zero width,
 * setTransitionLeft/Right widen them, and the getters build fresh Rects from the edges on each
 * call.
 */
package com.eltator.library.video.bean;

import android.graphics.Rect;

public class ClipRect {

    /**
     * Both edge rects share top and bottom. Their getters return these live instances, so a
     * caller's changes alter this clip.
     */
    private Rect transitionLeft = new Rect();
    private Rect transitionRight = new Rect();
    private Rect wholeRect = new Rect();

    public ClipRect() {
    }

    public ClipRect(Rect src) {
        this.set(src);
    }

    public Rect getLeftTransition() {
        return transitionLeft;
    }

    /**
     * Uses each edge's centre. For set(10, 0, 110, 50) followed by setTransitionLeft(0, 20), the
     * left bound here is 10, not 0.
     */
    public Rect getOriginRect() {
        return new Rect(transitionLeft.centerX(),
                transitionLeft.top,
                transitionRight.centerX(),
                transitionRight.bottom);
    }

    /**
     * Spans the outer sides of both edges, so in that same example the left bound is 0.
     */
    public Rect getRect() {
        return new Rect(transitionLeft.left,
                transitionLeft.top,
                transitionRight.right,
                transitionRight.bottom);
    }

    public Rect getRightTransition() {
        return transitionRight;
    }

    public Rect getWholeClipRect() {
        return new Rect(transitionLeft.centerX(),
                wholeRect.top,
                transitionRight.centerX(),
                wholeRect.bottom);
    }

    /**
     * Shrinks both edges by dy at top and bottom and moves them dx towards each other; their
     * widths stay the same.
     */
    public void inset(int dx, int dy) {
        transitionLeft.inset(0, dy);
        transitionLeft.offset(dx, 0);
        transitionRight.inset(0, dy);
        transitionRight.offset(-dx, 0);
    }

    public void offset(int dx, int dy) {
        transitionLeft.offset(dx, dy);
        transitionRight.offset(dx, dy);
    }

    public void set(int left, int top, int right, int bottom) {
        transitionLeft.set(left, top, left, bottom);
        transitionRight.set(right, top, right, bottom);
    }

    public void set(Rect src) {
        this.set(src.left, src.top, src.right, src.bottom);
    }

    public void setBottom(int bottom) {
        transitionLeft.bottom = bottom;
        transitionRight.bottom = bottom;
    }

    public void setLeft(int left) {
        transitionLeft.left = left;
        transitionLeft.right = left;
    }

    public void setRight(int right) {
        transitionRight.left = right;
        transitionRight.right = right;
    }

    public void setTop(int top) {
        transitionLeft.top = top;
        transitionRight.top = top;
    }

    public void setTransitionLeft(int left, int right) {
        transitionLeft.left = left;
        transitionLeft.right = right;
    }

    public void setTransitionRight(int left, int right) {
        transitionRight.left = left;
        transitionRight.right = right;
    }

    /**
     * Stores the current edge centres, but getWholeClipRect recomputes those, so only top and
     * bottom persist.
     */
    public void setWholeClipRect(int top, int bottom) {
        wholeRect.set(transitionLeft.centerX(), top, transitionRight.centerX(), bottom);
    }

}

/*
 * Watches each new press on this layout before its children handle it, and asks the preview given
 * to setPreview to clear its selected clip when the press lands outside that preview's touch
 * container. The press is not consumed here: whether to intercept is still left to the base class,
 * so children receive the gesture as before.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TemplateCustomConstraintLayout extends ConstraintLayout {
    /**
     * Reused on every down event to hold the container's bounds, so no rectangle is allocated per
     * press.
     */
    private final RectF mTouchRect = new RectF();

    /**
     * Null until setPreview is called; while null, presses pass through without any clip being
     * cleared.
     */
    private PreviewVideoTextureView textureView;

    public TemplateCustomConstraintLayout(Context context) {
        this(context, null, 0);
    }

    public TemplateCustomConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateCustomConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setPreview(PreviewVideoTextureView videoTextureView) {
        this.textureView = videoTextureView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (textureView != null) {
                View container = textureView.getTouchContainer();
                if (container != null) {
                    // The bounds come from the container's position in its own parent, while event
                    // coordinates are relative to this layout, so the hit test assumes both share
                    // one origin. Example: a container at left 0, top 100, right 720, bottom 500
                    // and a press at y 50 clears the clip.
                    mTouchRect.left = container.getLeft();
                    mTouchRect.top = container.getTop();
                    mTouchRect.right = container.getRight();
                    mTouchRect.bottom = container.getBottom();

                    // A press outside the touch container clears the selected clip
                    if (!mTouchRect.contains(event.getX(), event.getY())) {
                        PreviewVideoTextureView view = textureView;
                        if (view != null) {
                            view.clearSelectClip();
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}

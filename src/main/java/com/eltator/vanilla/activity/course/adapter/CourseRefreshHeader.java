/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout with a Fresco view of fixed size
 * centered inside it. Only state changes drive the view. Entering PullDownToRefresh installs a
 * controller that auto-plays an animated resource from the app's own package. RefreshFinish stops
 * that animation if one is loaded. The other header callbacks are empty or return fixed values, so
 * drag distance and percentage have no effect on what is shown.
 */
package com.eltator.vanilla.activity.course.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public final class CourseRefreshHeader extends FrameLayout implements RefreshHeader {

    /**
     * Holds the controller that onStateChanged replaces on each pull and later stops.
     */
    private final SimpleDraweeView gifView;
    private final int mHeight;
    private final int mWidth;

    public CourseRefreshHeader(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        // Width and height come from dimension resources once, at construction, and fix the
        // animated view's size.
        this.mWidth = getResources().getDimensionPixelSize(2131165387);
        this.mHeight = getResources().getDimensionPixelSize(2131165699);
        this.gifView = new SimpleDraweeView(context);
        final LayoutParams layoutParams = new LayoutParams(mWidth, mHeight);
        layoutParams.gravity = Gravity.CENTER;
        // The animated view is added as this header's only child, centered within it.
        addView(this.gifView, layoutParams);
    }

    public CourseRefreshHeader(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public CourseRefreshHeader(Context context) {
        this(context, null, 0);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // With Translate, the header moves down together with the content as it is pulled, rather
        // than staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Horizontal drag is declined, which is why onHorizontalDrag is left empty.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The return value is the delay in milliseconds before the layout closes the header; zero
        // closes it at once.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onInitialized(RefreshKernel refreshKernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // A new controller is built on every entry into this state, so each pull sets up playback
        // again from the resource URI.
        if (newState == RefreshState.PullDownToRefresh) {
            // Plays the animated resource bundled in the app while pulling
            this.gifView.setController(Fresco
                    .newDraweeControllerBuilder()
                    .setUri(new StringBuilder("res://").append(getRootView().getContext().getPackageName())
                            .append("/2131755011").toString())
                    .setAutoPlayAnimations(true)
                    .build()
            );
        } else if (newState == RefreshState.RefreshFinish) {
            // The controller may be missing before the first pull. The animatable may also be null
            // until the image has loaded, so both are checked before stopping.
            Animatable animatable;
            DraweeController controller = this.gifView.getController();
            if (controller != null && (animatable = controller.getAnimatable()) != null) {
                animatable.stop();
            }
        }
    }

    /**
     * Theme colors passed by the layout are ignored; the header's look is only the animation.
     */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    /**
     * Returning false tells the layout this header did not open itself.
     */
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // Not handled here; the layout opens the header itself.
        return false;
    }
}

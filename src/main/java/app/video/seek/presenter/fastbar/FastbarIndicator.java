/*
 * Places a background rectangle horizontally centred in the view, with its bottom edge sitting on
 * top of the timeline's bottom bar.
 */
package app.video.seek.presenter.fastbar;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.eltator.library.video.seek.view.R;

import editor.timeline.clip.layout.TimelineDimens;

import java.util.Objects;

public final class FastbarIndicator {

    public final View view;
    public final Drawable background;
    public int width;
    public int offset;

    public final Rect bounds;

    /**
     * The same Rect is overwritten on every call, so a caller must copy it before calling again.
     * With a measured width of 400 and a width of 60, left is 170 and right is 230. The height is
     * the drawable's intrinsic height plus offset.
     */
    public final Rect getBounds() {
        bounds.left = view.getMeasuredWidth() / 2 - width / 2;
        bounds.top = view.getMeasuredHeight()
                - TimelineDimens.bottomBar
                - background.getIntrinsicHeight()
                - offset;

        bounds.right = view.getMeasuredWidth() / 2 + width / 2;
        bounds.bottom = view.getMeasuredHeight() - TimelineDimens.bottomBar;
        return bounds;
    }

    public FastbarIndicator(View mView) {
        view = mView;
        background = ContextCompat.getDrawable(mView.getContext(), R.drawable.bg_white_rec);
        // Fails at construction with a NullPointerException if the drawable cannot be loaded.
        Objects.requireNonNull(background);
        bounds = new Rect();
        // A width of -1 halves to 0 under integer division, so the rectangle has zero width until
        // a real width is set.
        width = -1;
    }
}

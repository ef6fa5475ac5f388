/*
 * Sets up a view for a thumbnail seek strip: at construction it reads one dimension resource, in
 * pixels, into widthPerTimeStamp, and it keeps a field for a list of clip lists. Its draw, layout,
 * measure and scroll overrides only call through to View, and setDividerAbsHorizontalLocation has
 * an empty body.
 */
package com.eltator.vanilla.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.eltator.library.video.bean.clip.Clip;

import java.util.List;

public final class ThumbNailSeeker extends View {

    /**
     * Fixed when the view is created, from the dimension resource read in the three-argument
     * constructor, which the other two constructors also reach.
     */
    private final float widthPerTimeStamp;
    private List<List<Clip>> clipCollection;

    public ThumbNailSeeker(final Context context) {
        this(context, null, 0);
    }

    public ThumbNailSeeker(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbNailSeeker(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // dimension resource id
        widthPerTimeStamp = getResources().getDimension(2131165558);

    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);

    }

    public final void setDividerAbsHorizontalLocation(final float location) {
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void scrollTo(final int x, final int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void scrollBy(final int x, final int y) {
        super.scrollBy(x, y);
    }

}

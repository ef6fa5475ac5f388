/*
 * A CardView whose outline has a separate radius for each corner, applied by clipping the canvas
 * to a rounded path before the card draws itself. The radii come from styled attributes and
 * default to 2 dp top corners and square bottom corners.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.eltator.vanilla.R;

import app.core.VideoUtils;

public final class CustomRadiusCardView extends CardView {

    private float tlRadius;
    private float trRadius;
    private float brRadius;
    private float blRadius;

    private RectF getRectF() {
        // getDrawingRect includes the scroll offset, so the clip follows the visible area.
        Rect drawRect = new Rect();
        this.getDrawingRect(drawRect);
        return new RectF(drawRect);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clip before the background is drawn, so the card's own fill also follows the outline.
        Path viewPath = new Path();
        // Eight values, an x and a y radius per corner, in the clockwise order top-left,
        // top-right, bottom-right, bottom-left that addRoundRect expects.
        float[] outerRidus = new float[]{this.tlRadius, this.tlRadius, this.trRadius, this.trRadius, this.brRadius, this.brRadius, this.blRadius, this.blRadius};
        viewPath.addRoundRect(this.getRectF(), outerRidus, Path.Direction.CW);
        canvas.clipPath(viewPath);
        super.draw(canvas);
    }

    public void _$_clearFindViewByIdCache() {
    }


    public CustomRadiusCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CardView's own uniform radius is zeroed, so only the per-corner clip shapes the corners.
        this.setRadius(0.0F);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRadiusCardView);
        this.tlRadius = a.getDimension(R.styleable.CustomRadiusCardView_card_radius_tl, VideoUtils.dpToPx((float) 2));
        this.trRadius = a.getDimension(R.styleable.CustomRadiusCardView_card_radius_tr, VideoUtils.dpToPx((float) 2));
        this.brRadius = a.getDimension(R.styleable.CustomRadiusCardView_card_radius_br, 0.0F);
        this.blRadius = a.getDimension(R.styleable.CustomRadiusCardView_card_radius_bl, 0.0F);
        a.recycle();
    }
}

// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a tab indicator library that no
// registry serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A rounded line under the selected title that slides and changes colour between titles as the pager
 * scrolls.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title. */
    private static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's content, inside its padding. */
    private static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private final RectF line = new RectF();
    private final float lineHeight;
    private List<View> titles = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private int[] colors = {0xFF000000};
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /** 0: the line spans the whole title; 1: only its content, inside its padding. */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** Colours of the line under successive titles, repeated when there are more titles. */
    public void setColors(int... colors) {
        if (colors.length > 0) {
            this.colors = colors;
            invalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (positionOffset == 0f) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTitlesLaidOut(List<View> titles) {
        this.titles = titles;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View current = titleAt(position);
        if (current == null) {
            return;
        }
        View next = titleAt(position + 1);
        if (next == null) {
            next = current;
        }
        float left = lerp(startOf(current), startOf(next), positionOffset);
        float right = lerp(endOf(current), endOf(next), positionOffset);
        paint.setColor((Integer) evaluator.evaluate(positionOffset,
                colors[position % colors.length], colors[(position + 1) % colors.length]));
        line.set(left, getHeight() - lineHeight, right, getHeight());
        canvas.drawRoundRect(line, lineHeight / 2, lineHeight / 2, paint);
    }

    private View titleAt(int index) {
        return index >= 0 && index < titles.size() ? titles.get(index) : null;
    }

    private float startOf(View title) {
        return mode == MODE_WRAP_CONTENT ? title.getLeft() + title.getPaddingLeft() : title.getLeft();
    }

    private float endOf(View title) {
        return mode == MODE_WRAP_CONTENT ? title.getRight() - title.getPaddingRight() : title.getRight();
    }

    private static float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }
}

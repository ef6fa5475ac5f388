/*
 * Draws a label, with the bg_instance_text drawable behind its text, for each AttachBounds in a
 * list. Each label is placed from the entry's width and height ratios within a preview rectangle,
 * and all drawing is clipped to that rectangle. Callers replace or clear the list and may set the
 * rectangle; until they do, the first layout makes it cover the whole view.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.instancetext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.eltator.vanilla.R;

import app.core.VideoUtils;

import tracking.attach.info.AttachBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class InstanceTextView extends View {

    /**
     * Owned list; setInstanceTexts copies entries into it, so later changes to the caller's list
     * are not seen.
     */
    private final List<AttachBounds> instanceTexts = new ArrayList<>();
    private final Drawable bgDrawable;
    private final Rect rect;
    private final Paint textPaint;
    private Rect previewRect;

    private final int paddingX = VideoUtils.dpToPx(7.0F);
    private final int paddingY = VideoUtils.dpToPx(2.0F);

    public InstanceTextView(Context context) {
        this(context, null, 0);
    }

    public InstanceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InstanceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgDrawable = Objects.requireNonNull(context.getDrawable(R.drawable.bg_instance_text));
        this.rect = new Rect();
        this.textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#cc000000"));
        textPaint.setTextSize(VideoUtils.dpToPx(12.0F));
        this.previewRect = new Rect();
    }

    public void _$_clearFindViewByIdCache() {
    }

    public final void setInstanceTexts(List<AttachBounds> texts) {
        instanceTexts.clear();
        instanceTexts.addAll(texts);
        invalidate();
    }

    public final void clearInstanceTexts() {
        instanceTexts.clear();
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only an empty rectangle is filled in, so a rectangle set earlier through setPreviewRect
        // survives later layouts.
        if (previewRect.isEmpty()) {
            previewRect.left = 0;
            previewRect.top = 0;
            previewRect.right = getWidth();
            previewRect.bottom = getHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.clipRect(previewRect);
        for (AttachBounds instanceText : instanceTexts) {
            drawInstanceText(canvas, instanceText);
        }
        canvas.restore();
    }

    public final void setPreviewRect(Rect rect) {
        // Copied so the caller's Rect can be reused without moving the labels.
        previewRect = new Rect(rect);
        invalidate();
    }

    /**
     * Positions each label so the ratio point is the bottom-left corner of its background box. The
     * box is as wide as the text plus 2*paddingX and as tall as the text size plus 2*paddingY.
     */
    private final void drawInstanceText(Canvas canvas, AttachBounds item) {
        String content = item.getIdentifier();
        // Example: a width ratio of 0.25 in a preview rect from x=100 to x=500 gives centerX =
        // 0.25*400 + 100 = 200.
        float centerX = item.getWidthRatio() * previewRect.width() + previewRect.left;
        float centerY = item.getHeightRatio() * previewRect.height() + previewRect.top;
        float textHeight = textPaint.getTextSize();
        float halfTextLength = textPaint.measureText(content) * 1f / 2;
        float left = (centerX + halfTextLength + paddingX) ;
        float equalTop = centerY - (textHeight * 1f / 2) - paddingY;

        // Expanding left and equalTop back out gives left edge = centerX, right = centerX +
        // 2*halfTextLength + 2*paddingX, top = centerY - textHeight - 2*paddingY and bottom =
        // centerY.
        rect.set((int) (left - halfTextLength - paddingX), (int) (equalTop - (textHeight * 1f / 2) - paddingY),
                (int) (left + halfTextLength + paddingX), (int) (equalTop + (textHeight * 1f / 2) + paddingY));
        bgDrawable.setBounds(rect);
        bgDrawable.draw(canvas);

        // Text starts paddingX in from the box's left edge, with its baseline a third of the text
        // size below the box's vertical middle, which is equalTop.
        canvas.drawText(content, left - halfTextLength, equalTop + (textHeight * 1f / 3), textPaint);
    }

}

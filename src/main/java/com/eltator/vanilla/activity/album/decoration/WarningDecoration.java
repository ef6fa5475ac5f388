/*
 * Draws a small warning row, made of an icon and then a line of text, near the top-right corner of
 * a RecyclerView. The row scrolls with the list content, and a tap on it opens a web page.
 * onDrawOver recomputes the iconBounds rectangle on every frame. The touch listener reads the same
 * rectangle, so the tappable area always matches the last position that was computed.
 */
package com.eltator.vanilla.activity.album.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;
import app.util.store.Flags;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.web.WebActivity;

import java.util.Objects;

public final class WarningDecoration extends RecyclerView.ItemDecoration {

    public final Paint textPaint;
    public final String warningText;
    public final Drawable warningIcon;
    public final int iconSpacing;
    public final int rightPadding;
    public final int topOffset;

    public final float textWidth;
    public final float textHeight;
    public final float totalWidth;

    /**
     * This rectangle covers both the icon and the text. Before the first draw it is empty, and an
     * empty RectF contains no point, so no tap is intercepted.
     */
    public final RectF iconBounds;

    public WarningDecoration(RecyclerView recyclerView) {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#33000000"));
        textPaint.setTextSize(VideoUtils.spToPx(10));
        textPaint.setTextAlign(Paint.Align.LEFT);

        warningText = VideoUtils.sAppContext.getString(R.string.ip_warning_v2);
        warningIcon = Objects.requireNonNull(ContextCompat.getDrawable(VideoUtils.sAppContext, R.drawable.ic_warning));
        iconSpacing = VideoUtils.dpToPx(3f);
        rightPadding = VideoUtils.dpToPx(10f);
        topOffset = VideoUtils.dpToPx(25f);

        textWidth = textPaint.measureText(warningText);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Ascent is negative, so this sum is the full glyph height of one line.
        textHeight = (fontMetrics.descent - fontMetrics.ascent);
        // The icon sits left of the text with iconSpacing between them, so the row's width is the
        // sum of all three.
        totalWidth = textWidth + iconSpacing + warningIcon.getIntrinsicWidth();
        iconBounds = new RectF();

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Only touches inside the drawn row are intercepted. All other touches still reach
                // the list items. Once a touch is intercepted, the rest of that gesture goes to
                // onTouchEvent.
                return iconBounds.contains(e.getX(), e.getY());
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                // The page opens only on finger-up, so one tap opens it once. Flags.ENABLED picks
                // which of two page addresses is loaded.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    WebActivity.Companion.launch(
                            recyclerView.getContext(),
                            Flags.ENABLED ? "https://activity.photoapp.example/propertyRight/index.html" : "https://activity-dev.photoapp.example/propertyRight/index.html",
                            recyclerView.getContext().getString(R.string.ip_title),
                            false,
                            false,
                            false,
                            false,
                            null,
                            false);
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Without a layout manager there is no scroll offset, so nothing is drawn and iconBounds
        // keeps its previous value.
        if (layoutManager == null) {
            return;
        }

        // The row is right-aligned inside the padding. For example, width 1080, paddingRight 0,
        // rightPadding 30 and totalWidth 200 give left 850 and right 1050.
        iconBounds.left = (float) (parent.getWidth() - parent.getPaddingRight() - rightPadding) - totalWidth;
        iconBounds.right = iconBounds.left + totalWidth;

        int dy = layoutManager.computeVerticalScrollOffset(state);
        // Subtracting the scroll offset pins the row to the list content. For example, topOffset
        // 75 and dy 100 give top -25, so the row is partly scrolled away.
        iconBounds.top = (float) topOffset - dy;
        iconBounds.bottom = iconBounds.top + textHeight;
        // The bounds are updated before this check, so a row scrolled off screen also stops
        // catching taps.
        if (iconBounds.bottom < 0 || iconBounds.top > parent.getHeight()) {
            return;
        }
        // Subtracting the font's bottom metric places the lowest glyph pixels on the rectangle's
        // bottom edge.
        float baseline = iconBounds.bottom - textPaint.getFontMetrics().bottom;
        c.drawText(warningText,
                iconBounds.left + iconSpacing + warningIcon.getIntrinsicWidth(),
                baseline,
                textPaint);
        // 绘制图标
        float iconBoundsLeft = iconBounds.left;
        // The icon is centred vertically on the text row. Its intrinsic size is used because the
        // drawable has no other size here.
        float iconBoundsTop = iconBounds.centerY() - warningIcon.getIntrinsicHeight() / 2f;
        float iconBoundsRight = iconBoundsLeft + warningIcon.getIntrinsicWidth();
        float iconBoundsBottom = iconBoundsTop + warningIcon.getIntrinsicHeight();
        warningIcon.setBounds((int) iconBoundsLeft,
                (int) iconBoundsTop,
                (int) iconBoundsRight,
                (int) iconBoundsBottom);
        warningIcon.draw(c);
    }
}

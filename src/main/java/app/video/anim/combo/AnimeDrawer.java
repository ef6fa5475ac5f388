/*
 * Draws the tinted band that marks a clip's in or out animation on the timeline strip, with a
 * direction arrow inside it. drawAnime first derives the band's horizontal span from the clip rect
 * and the animation duration, and draws nothing when that span lies outside the view's visible
 * scroll window. The paint's colour comes from the animation type and its alpha from progress. The
 * band's top rises with the controller's zoom scale, while the corner on its inner end loses its
 * rounding. view, drawerManager, animePaint and both arrow drawables must be set before drawing; a
 * null one raises an uninitialized-property exception.
 */
package app.video.anim.combo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.core.VideoUtils;
import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import com.eltator.library.video.bean.Anime;
import com.eltator.library.video.bean.clip.Video;

import kotlin.jvm.internal.Intrinsics;

public final class AnimeDrawer<CLIP extends Video> {

    public View view;

    public Drawable arrowLeft, arrowRight;

    public TimelineEditor config;
    public TimelineController drawerManager;

    public final Rect bounds = new Rect();

    public Paint animePaint;

    /**
     * rect is in the view's scrolled content coordinates, since it is compared against getScrollX;
     * the shared bounds field is overwritten on every call.
     */
    public final void drawAnime(final Canvas canvas, Rect rect, float progress, final Anime anime) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(rect, "rect");
        Intrinsics.checkNotNullParameter(anime, "anime");
        // 计算动画矩形 开始
        final int animaLeft;
        final int animaRight;

        Anime.TYPE type = anime.toType();
        // An OUT band is anchored at the clip's right edge and extends left by the width the
        // controller returns for the duration, clamped to the clip's left edge. Example: rect
        // 100..400 with a returned width of 120 gives max(100, 280) = 280, so the band is
        // 280..400.
        if (Anime.TYPE.OUT == type) {
            animaRight = rect.right;
            double d = (double) rect.left;
            double d2 = (double) animaRight;
            TimelineController timelineController = this.drawerManager;
            if (timelineController != null) {
                animaLeft = (int) Math.max(d, d2 - timelineController.timeToSeconds(anime.getDuration()));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mDrawerManager");
                throw null;
            }
        } else {
            // Every other type is anchored at the clip's left edge and extends right, clamped to
            // the right edge; for the same numbers, min(400, 100 + 120) = 220, giving 100..220.
            animaLeft = rect.left;
            double d3 = (double) rect.right;
            double d4 = (double) rect.left;
            TimelineController timelineController2 = this.drawerManager;
            if (timelineController2 != null) {
                animaRight = (int) Math.min(d3, d4 + timelineController2.timeToSeconds(anime.getDuration()));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mDrawerManager");
                throw null;
            }
        }
        // 计算动画矩形 结束

        // 限定右边的坐标, 避免绘制出view边界外
        View view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            throw null;
        } else if (animaRight >= view.getScrollX()) {
            View view2 = this.view;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mView");
                throw null;
            } else if (animaLeft <= view2.getScrollX() + view2.getMeasuredWidth()) {
                this.bounds.set(animaLeft, rect.top, animaRight, rect.bottom);
                Paint animePaint = this.animePaint;
                if (animePaint == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAnimePaint");
                    throw null;
                } else {
                    // The colour is set before the alpha because setting the colour also replaces
                    // the alpha.
                    animePaint.setColor(type.getColor());

                    Paint animePaint2 = this.animePaint;
                    if (animePaint2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAnimePaint");
                        throw null;
                    } else {
                        // progress 1 gives alpha 127 after the int cast, 0.5 gives 63, and 0 makes
                        // the band fully transparent.
                        animePaint2.setAlpha((int) (127.5f * progress));
                        Intrinsics.checkNotNullExpressionValue(type, "type");
                        TimelineController timelineController3 = this.drawerManager;
                        if (timelineController3 != null) {
                            float zoomScale = timelineController3.getZoomScale();
                            // triangleWidth is both the band's minimum height and the diameter of
                            // its rounded end.
                            final int triangleWidth = VideoUtils.dpToPx(8.0f);

                            int baseTop = this.bounds.bottom - triangleWidth;
                            // top moves from baseTop at zoom 0 to bounds.top at zoom 1; with
                            // bounds 0..60 and triangleWidth 24, baseTop is 36 and zoom 0.5 gives
                            // 36 + (0 - 36) * 0.5 = 18.
                            int top = (int) (baseTop + ((this.bounds.top - baseTop) * zoomScale)); // 插值计算
                            int radius = triangleWidth / 2;
                            // The corner rounding shrinks as zoom grows: radius 12 at zoom 0.5
                            // gives 6, and zoom 1 gives square corners.
                            float cornerRadius = (1 - zoomScale) * radius;
                            int halfHeight = (top + this.bounds.bottom) / 2;
                            Drawable drawable = this.arrowLeft;
                            if (drawable != null) {
                                // The arrow is centred vertically in the visible band; its height
                                // is always taken from arrowLeft, so that drawable must be set
                                // even for OUT bands, which draw arrowRight.
                                final int arrowTop = halfHeight - (drawable.getIntrinsicHeight() / 2);
                                final int arrowBottom = drawable.getIntrinsicHeight() + arrowTop;

                                View view3 = this.view;
                                if (view3 != null) {
                                    int scrollLeft = view3.getScrollX();
                                    View view4 = this.view;
                                    if (view4 != null) {
                                        int scrollLeft2 = view4.getScrollX();
                                        View view5 = this.view;
                                        if (view5 != null) {
                                            // scrollLeft and scrollRight bound the visible window
                                            // used for clipping each piece below.
                                            int scrollRight = view5.getMeasuredWidth() + scrollLeft2;
                                            Drawable drawable2;
                                            switch (type) {
                                                case OUT:
                                                    // For OUT the flat body starts one radius in from
                                                    // the left edge; the rounded left end is drawn
                                                    // separately so the two pieces do not overlap twice
                                                    // in alpha.
                                                    int tPaintEndLeft = this.bounds.left + radius;
                                                    int tPaintEndRight = this.bounds.right;
                                                    if (tPaintEndRight >= scrollLeft && tPaintEndLeft <= scrollRight) {
                                                        // The body rectangle is clipped to the visible
                                                        // window before drawing.
                                                        float left = (float) Math.max(scrollLeft, tPaintEndLeft);
                                                        float top2 = (float) top;
                                                        float right = (float) Math.min(scrollRight, tPaintEndRight);
                                                        float bottom = (float) this.bounds.bottom;
                                                        Paint animePaint3 = this.animePaint;
                                                        if (animePaint3 != null) {
                                                            canvas.drawRect(left, top2, right, bottom, animePaint3);
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("mAnimePaint");
                                                            throw null;
                                                        }
                                                    }

                                                    int cornerRectStart = this.bounds.left;
                                                    // The rounded piece spans two radii from the left
                                                    // edge but is clipped to its left half, so only the
                                                    // left corners show rounding and the piece meets the
                                                    // body at left + radius.
                                                    int cornerRectEnd = tPaintEndLeft + radius;
                                                    if (cornerRectEnd >= scrollLeft && cornerRectStart <= scrollRight) {
                                                        // save and restore keep the clip from affecting the
                                                        // arrow drawn afterwards.
                                                        canvas.save();
                                                        canvas.clipRect(cornerRectStart, top, cornerRectStart + radius, this.bounds.bottom);
                                                        float x1 = (float) cornerRectStart;
                                                        float y1 = (float) top;
                                                        float x2 = (float) cornerRectEnd;
                                                        float y2 = (float) this.bounds.bottom;
                                                        Paint paint = this.animePaint;
                                                        if (paint != null) {
                                                            canvas.drawRoundRect(x1, y1, x2, y2, cornerRadius, cornerRadius, paint);
                                                            canvas.restore();
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("mAnimePaint");
                                                            throw null;
                                                        }
                                                    }
                                                    // The OUT arrow uses arrowRight, placed 3 dp inside
                                                    // the band's left edge.
                                                    int arrowLeft = this.bounds.left + VideoUtils.dpToPx(3.0f);
                                                    Drawable drawable3 = this.arrowRight;
                                                    if (drawable3 != null) {
                                                        int arrowRight = arrowLeft + drawable3.getIntrinsicWidth();
                                                        // An arrow outside the visible window ends the call
                                                        // early; the band pieces above are already drawn.
                                                        if (arrowRight < scrollLeft || arrowLeft > scrollRight) {
                                                            return;
                                                        }
                                                        Drawable drawable4 = this.arrowRight;
                                                        if (drawable4 != null) {
                                                            drawable4.setBounds(arrowLeft, arrowTop, arrowRight, arrowBottom);
                                                            drawable2 = this.arrowRight;
                                                            if (drawable2 == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("mAnimeArrowRightDrawable");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("mAnimeArrowRightDrawable");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("mAnimeArrowRightDrawable");
                                                        throw null;
                                                    }
                                                    break;
                                                default:
                                                    // IN, COMPLEX and any other type mirror the OUT
                                                    // layout: the flat body stops one radius short of
                                                    // the right edge.
                                                    int paintStartLeft = this.bounds.left;
                                                    int paintStartRight = this.bounds.right - radius;
                                                    if (paintStartRight >= scrollLeft && paintStartLeft <= scrollRight) {
                                                        float x12 = (float) Math.max(scrollLeft, paintStartLeft);
                                                        float y12 = (float) top;
                                                        float x2 = (float) Math.min(scrollRight, paintStartRight);
                                                        float y2 = (float) this.bounds.bottom;
                                                        Paint paint2 = this.animePaint;
                                                        if (paint2 != null) {
                                                            canvas.drawRect(x12, y12, x2, y2, paint2);
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("mAnimePaint");
                                                            throw null;
                                                        }
                                                    }

                                                    // The rounded piece spans right - 2 * radius to
                                                    // right but is clipped to its right half, so only
                                                    // the right corners show rounding.
                                                    int cornerRStart = paintStartRight - radius;
                                                    int cornerREnd = this.bounds.right;
                                                    if (cornerREnd >= scrollLeft && cornerRStart <= scrollRight) {
                                                        canvas.save();
                                                        canvas.clipRect(cornerREnd - radius, top, cornerREnd, this.bounds.bottom);
                                                        float x1 = (float) cornerRStart;
                                                        float y1 = (float) top;
                                                        float x2 = (float) cornerREnd;
                                                        float y2 = (float) this.bounds.bottom;
                                                        Paint paint3 = this.animePaint;
                                                        if (paint3 != null) {
                                                            canvas.drawRoundRect(x1, y1, x2, y2, cornerRadius, cornerRadius, paint3);
                                                            canvas.restore();
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("mAnimePaint");
                                                            throw null;
                                                        }
                                                    }

                                                    // These bands use arrowLeft, with its right edge 3
                                                    // dp inside the band's right edge.
                                                    int arrowRStart = this.bounds.right - VideoUtils.dpToPx(3.0f);
                                                    Drawable drawable5 = this.arrowLeft;
                                                    if (drawable5 != null) {
                                                        int arrowRLeft = arrowRStart - drawable5.getIntrinsicWidth();
                                                        if (arrowRStart < scrollLeft || arrowRLeft > scrollRight) {
                                                            return;
                                                        }
                                                        Drawable drawable6 = this.arrowLeft;
                                                        if (drawable6 != null) {
                                                            drawable6.setBounds(arrowRLeft, arrowTop, arrowRStart, arrowBottom);
                                                            drawable2 = this.arrowLeft;
                                                            if (drawable2 == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("mAnimeArrowLeftDrawable");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("mAnimeArrowLeftDrawable");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("mAnimeArrowLeftDrawable");
                                                        throw null;
                                                    }
                                            }
                                            // drawable2 holds whichever arrow the branch
                                            // positioned; it is only reached when that arrow is in
                                            // view.
                                            drawable2.draw(canvas);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mView");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mAnimeArrowLeftDrawable");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mDrawerManager");
                            throw null;
                        }
                    }
                }
            }
        }
    }
}

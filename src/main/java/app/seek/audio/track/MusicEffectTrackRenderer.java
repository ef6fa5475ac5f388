/*
 * Paints the audio track's clips and its empty-state strip. drawClip shrinks each clip rect and
 * clips the canvas to it. It then draws a colored background through drawClipBackground, which
 * adds rounded corners and fade-in and fade-out ramps. MusicEffect clips get an icon and a white
 * name; other audio gets a waveform and a dimmed name, and every clip then gets speed and volume
 * labels. When no clips are laid out, drawClipTransition draws either an add-music placeholder or
 * one gathered strip holding every track's waveforms. The helpers share one paint and so set its
 * style, color and alpha before each use; reset loads the drawables, texts and colors they need
 * and must run first.
 */
package app.seek.audio.track;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.eltator.library.video.bean.Wave;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.MusicEffect;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.seek.view.R;

import java.util.Arrays;
import java.util.List;

import editor.timeline.clip.layout.TimelineDimens;
import app.video.render.track.TrackPresenter;
import app.clip.render.ClipDecorRenderer;
import app.clip.render.ClipRenderer.ClipDrawCallback;
import app.video.transition2.TransitionOverlay;
import app.timeline.keyframe.control.UpperDrawer;

public class MusicEffectTrackRenderer extends ClipDecorRenderer {

    public final Paint paint = new Paint();
    /** Set while the timeline animates (SeekTimelineController.setEnabled). */
    public boolean animating;

    public final int backgroundColor = Color.parseColor("#F6F6F6");
    public int effectColor;
    public String addMusicText;
    public Drawable musicIcon;
    public Drawable soundIcon;
    public Drawable effectIcon;
    public Drawable addMusicIcon;
    public String gatherText;
    public float cornerRadius;
    /**
     * Strip bounds, rebuilt on each drawClipTransition call; in drawClip the rect parameter hides
     * this field.
     */
    public final Rect rect = new Rect();
    /**
     * Scratch path, reset before each shape in drawClipBackground; drawWaveform builds its own
     * path.
     */
    public final Path path = new Path();

    //是否铺满全屏居中
    public boolean isCentered;

    @Override
    public void drawClip(Canvas canvas, Clip track, Rect rect, float alpha, ClipDrawCallback callback) {
        final Audio audio = (Audio) track;
        // The caller's rect is shrunk in place by the line height at top and bottom, so the
        // callback and the speed and volume labels below also see the inner rect.
        rect.top += TimelineDimens.inactiveLineHeight;
        rect.bottom -= TimelineDimens.inactiveLineHeight;
        if (isOutsideVisibleArea(rect)) {
            return;
        }
        // The clip's own alpha scales the caller's, e.g. 0.5 × 0.8 gives 0.4, which the paint
        // later turns into 102 of 255.
        alpha = audio.getAlpha() * alpha;
        final int left = rect.left;
        final int right = rect.right;
        final int top = rect.top;
        final int bottom = rect.bottom;

        canvas.save();
        // Clipping keeps the icon, text and waveform inside the clip; the matching restore is at
        // the end of the method.
        canvas.clipRect(left, top, right, bottom);

        if (track instanceof MusicEffect) {
            drawClipBackground(canvas, audio, left, top, right, bottom, alpha, effectColor);
            int iconOffset = TimelineDimens.musicEffectOffset;
            // The icon is raised by half of musicEffectOffset, while the name's baseline below is
            // raised by the full offset.
            int iconRight = drawIcon(canvas, left, top - iconOffset / 2, alpha, effectIcon);
            String effectName = audio.getName();
            int scrollX = seekView.getScrollX();
            int rightEdge = scrollX + seekView.getMeasuredWidth();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffffffff);
            paint.setAlpha((int) (alpha * 255));
            int x = iconRight + TimelineDimens.musicSoundOffset;
            int y = (int) (top + TimelineDimens.musicTrackHeight / 2 + paint.getTextSize() / 2f);
            // Text is skipped only when it would start past the viewport's right edge; text that
            // runs past the edge is cut by the clip.
            if (x <= rightEdge) {
                canvas.drawText(effectName, x, y - iconOffset, paint);
            }
        } else {
            drawClipBackground(canvas, audio, left, top, right, bottom, alpha, backgroundColor);
            drawWaveform(canvas, audio, left, top, right, bottom, alpha);
            // The label top is shifted down by half the text size, and drawLabel then centers the
            // baseline within the track height.
            drawLabel(canvas, audio.getName(), left, (int) (top + paint.getTextSize() / 2f), alpha);
        }

        if (callback != null) {
            callback.drawClip(canvas, audio, rect, alpha);
        }
        float offset = rect.left + TimelineDimens.speedHintLeftPadding;
        // drawSpeedLabel returns the x where the next label may start, so the volume label is
        // placed after the speed label.
        offset = drawSpeedLabel(canvas, audio, rect, offset, alpha);
        drawVolumeLabel(canvas, audio, rect, offset, alpha, false);

        canvas.restore();
    }

    @Override
    public int getClipHeight() {
        return TimelineDimens.musicTrackHeight;
    }

    /**
     * Draws the drawable vertically centered in a musicTrackHeight band starting at y. Its left
     * edge is the larger of x and the visible left edge (scrollX plus
     * positionHelper.getScrollX()), plus musicSoundOffset, so x 50, scrollX 200 and a helper
     * offset of 30 give 230 plus the offset. Returns the icon's right edge so a label can follow
     * it.
     */
    public final int drawIcon(Canvas canvas, int x, int y, float alpha, Drawable drawable) {
        int scrollX = seekView.getScrollX();
        int rulerWidth = positionHelper.getScrollX();
        int iconLeft = scrollX + rulerWidth;
        if (iconLeft < x) {
            iconLeft = x;
        }
        iconLeft += TimelineDimens.musicSoundOffset;
        int iconRight = iconLeft + drawable.getIntrinsicWidth();
        int top = y + (TimelineDimens.musicTrackHeight - drawable.getIntrinsicHeight()) / 2;
        int bottom = top + drawable.getIntrinsicHeight();
        drawable.setBounds(iconLeft, top, iconRight, bottom);
        drawable.setAlpha((int) (alpha * 255));
        drawable.draw(canvas);
        return iconRight;
    }

    /**
     * Draws the text in black at 40 % of the given alpha (alpha × 102 of 255), musicSoundOffset to
     * the right of left. The baseline is top plus half the track height minus the midpoint of
     * ascent and descent, which puts the glyphs' visual center at the middle of the band. Nothing
     * is drawn when the start lies past the viewport's right edge.
     */
    public final void drawLabel(Canvas canvas, String name, int left, int top, float alpha) {
        int scrollX = seekView.getScrollX();
        int rightEdge = scrollX + seekView.getMeasuredWidth();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff000000);
        paint.setAlpha((int) (alpha * 102));
        left += TimelineDimens.musicSoundOffset;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float offset = (TimelineDimens.musicTrackHeight / 2 - (fm.ascent + fm.descent) / 2);
        if (left <= rightEdge) {
            canvas.drawText(name, left, (int) (top + offset), paint);
        }
    }

    /**
     * Builds the empty-state strip. It starts at the layer's top moved down by the divider height,
     * is musicTrackHeight tall, and runs from time 0 to the total duration, both shifted by the
     * start offset. AudioTrackLayer.getBounds returns a new Rect, so offsetting it changes no
     * shared state.
     */
    public Rect getTrackRect() {
        Rect bounds = ((AudioTrackLayer) drawer).getBounds();
        bounds.offset(0, TimelineDimens.trackDividerHeight);
        int scrollX = positionHelper.getStartOffset();

        return new Rect((int) (scrollX + positionHelper.timeToPixel(0L)),
                bounds.top,
                (int) (scrollX + positionHelper.timeToPixel(layoutHelper.getTotalDuration())),
                bounds.top + TimelineDimens.musicTrackHeight);
    }

    /**
     * Draws only the visible part of the clip's waveform as one filled shape. The upper samples
     * are traced forward and the lower samples backward, in sample-index units, and a canvas scale
     * then maps sample units to pixels. Returns without drawing if the wave or either sample list
     * is missing or empty.
     */
    public final void drawWaveform(Canvas canvas, Audio audio, int left, int top, int right, int bottom, float alpha) {
        // 计算绘制的宽度
        int scrollX = seekView.getScrollX();
        int rightEdge = scrollX + seekView.getMeasuredWidth();
        Wave wave = audio.getWave();
        if(wave == null) {
            return;
        }
        // 计算上半部分的波形
        List<Float> upperWaves = wave.getWaves();

        // 计算下半部分的波形
        List<Float> lowerWaves = wave.getWaves_2();
        if (upperWaves == null || lowerWaves == null) {
            return;
        }
        int size = upperWaves.size();
        if (size <= 0 || lowerWaves.size() <= 0) {
            return;
        }
        // Fraction of the attached item skipped at the front, e.g. start 2000 of duration 8000
        // gives 0.25.
        float startPixelPosProportion = 1.0f * audio.getStart() / audio.getAttachItem().getDuration();
        // Used as the pixel width of the whole attached item, both to turn pixel offsets into
        // fractions and for the horizontal scale below.
        float clipWidth = (float) positionHelper.convertTimeToSeconds(audio.getAttachItem().getDuration(), audio);
        // 计算可视范围内的波形像素点，只绘制可视范围，节省资源消耗
        float startUnBoundIndex = Math.max(left, scrollX);
        // Fraction of the source at the visible start, clamped to 0..1, e.g. left 100, scrollX
        // 300, width 2000 and 0.25 give 200 / 2000 + 0.25 = 0.35.
        float startPositionProportion = Math.min(1.f, Math.max(0, (startUnBoundIndex - left) * 1.f / clipWidth + startPixelPosProportion));
        float endUnBoundIndex = Math.min(right, rightEdge);
        float endPositionProportion = Math.min(1.f, Math.max(0, (endUnBoundIndex - left) * 1.f / clipWidth + startPixelPosProportion));
        // Fractions become fractional sample indices, so with 1000 samples 0.35 gives 350.
        float startPos = startPositionProportion * size;
        float endPos = endPositionProportion * size;

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.parseColor("#c8e1ff"));

        float visibleWavePart = (bottom - top) / 2;
        // The 1.2 floor keeps quiet audio from being stretched to fill the band; the largest
        // sample maps to half the clip height.
        float waveMaxHeight = Math.max(wave.getMaxWave(), 1.2f);
        float verticalScale = visibleWavePart / waveMaxHeight;

        // 开始分别绘制上下两根线
        // 第一个点的下标
        int beginIndex = (int) Math.min(upperWaves.size() - 1, Math.max(0.d, Math.floor(startPos)));
        // 第二个点的下标
        int endIndex = (int) Math.min(upperWaves.size() - 1, Math.max(0.d, Math.ceil(startPos)));
        // 第一个点的值
        float bv = upperWaves.get(beginIndex);
        // 第二个点的值
        float ev = upperWaves.get(endIndex);

        // 第一个点的水平坐标
        float bc = 0;
        // 第一个的值是第一个点的值加上两个点之间的增量
        float bValue = bv + (endIndex == beginIndex ? 0 : (startPos - beginIndex) * (ev - bv) / (endIndex - beginIndex));

        Path path = new Path();
        // The first point is interpolated between the samples on either side of startPos, e.g.
        // startPos 350.4 with values 2 and 4 gives 2 + 0.4 × 2 = 2.8.
        path.moveTo(bc, bValue * verticalScale);

        // Upper samples run from the first whole index up to endPos, placed at x = i - startPos so
        // that x 0 is the visible start.
        int i = endIndex;
        for (; i < endPos; i++) {
            path.lineTo(i - startPos, upperWaves.get(i) * verticalScale);
        }
        // 下半部分从上半部分结束处往回绘制
        for (i--; i >= startPos; i--) {
            // After the forward loop, i is one past the last upper index; stepping back first
            // lands on that index again, then the lower samples run back down to startPos to close
            // the outline.
            path.lineTo(i - startPos, lowerWaves.get(i) * verticalScale);
        }
        path.close();

        canvas.save();
        // Moves the origin to the visible left pixel and the clip's vertical middle so the path's
        // 0,0 lines up with them.
        canvas.translate(startUnBoundIndex, (top + bottom) / 2);
        // The horizontal scale is pixels per sample, e.g. 2000 pixels over 1000 samples gives 2.
        canvas.scale((float) (positionHelper.convertTimeToSeconds(audio.getAttachItem().getDuration(), audio) / size), 1, 0, 0);

        paint.setAlpha((int) (255 * alpha));
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * Sets up the shared paint and loads the theme-aware effect color, the gather and add-music
     * texts, the four icons and the corner radius; drawIcon uses these drawables directly, so this
     * must run before any drawing.
     */
    @Override
    public void reset() {
        super.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(TimelineDimens.musicTextSize);
        Resources resources = context.getResources();
        effectColor = ResourcesCompat.getColor(resources, R.color.audio_track_music_effect_color, context.getTheme());
        gatherText = context.getString(R.string.gather);
        musicIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_music_sound, context.getTheme());
        soundIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_sound2, context.getTheme());
        addMusicText = context.getString(R.string.add_music);
        addMusicIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_music_sound_add, context.getTheme());
        effectIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_drawer_sound_effect, context.getTheme());
        cornerRadius = context.getResources().getDimension(R.dimen.dp_3);
    }

    /**
     * While editing is set, only the base drawing runs. Otherwise, with the module enabled and
     * no clips laid out, it draws either the "add music" placeholder (no audio clips at all) or a
     * gathered strip holding every track's waveforms.
     */
    @Override
    public void drawClipTransition(Canvas canvas, Clip track, float alpha, UpperDrawer upperDrawer, UpperDrawer nextUpperDrawer, TransitionOverlay transitionOverlay) {

        if (((AudioTrackLayer) drawer).editing) {
            super.drawClipTransition(canvas, track, alpha, upperDrawer, nextUpperDrawer, transitionOverlay);
            return;
        }
        boolean isSuspend = ((AudioTrackLayer) drawer).isSuspend();
        // While suspended, the canvas is shifted by scrollY so the strip holds its screen position
        // during vertical scrolling; the restore at the end pairs with this save.
        if (isSuspend) {
            canvas.save();
            canvas.translate(0, seekView.getScrollY());
        }

        if (((AudioTrackModule) presenter).enabled) {
            List<Clip> clips = layoutHelper.getAllClips();
            if (clips == null || clips.size() <= 0) {
                int count = ((AudioTrackModule) presenter).getClipList().size();
                if (count <= 0) {
                    rect.set(getTrackRect());

                    // Centered mode keeps the height but starts the strip at the viewport's
                    // horizontal middle and makes it half the viewport wide, e.g. scrollX 0 and
                    // width 1080 give 540 to 1080.
                    if (isCentered) {
                        int scrollX = seekView.getScrollX();
                        rect.left = scrollX + seekView.getMeasuredWidth() / 2;
                        rect.right = rect.left + seekView.getMeasuredWidth() / 2;
                    }
                    canvas.save();
                    drawClipBackground(canvas, null, rect.left, rect.top, rect.right, rect.bottom, alpha, backgroundColor);
                    drawBackdrop(canvas, rect);
                    // Clipping is applied after the background so only the icon and label are
                    // confined to the strip; the save above pairs with the restore below.
                    canvas.clipRect(rect);
                    int iconX = drawIcon(canvas, rect.left, rect.top, alpha, addMusicIcon);
                    drawLabel(canvas, addMusicText, iconX, rect.top, alpha);
                    canvas.restore();
                } else {
                    Rect bounds = ((AudioTrackLayer) drawer).getBounds();
                    bounds.offset(0, TimelineDimens.trackDividerHeight);
                    // Same horizontal span as getTrackRect: 0 to the total duration in pixels,
                    // then shifted by the start offset.
                    rect.set(0,
                            bounds.top,
                            (int) positionHelper.timeToPixel(layoutHelper.getTotalDuration()),
                            bounds.top + TimelineDimens.musicTrackHeight);
                    rect.offset(positionHelper.getStartOffset(), 0);
                    drawClipBackground(canvas, null, rect.left, rect.top, rect.right, rect.bottom, alpha, backgroundColor);
                    drawBackdrop(canvas, rect);
                    for (AudioTrack track2 : (List<AudioTrack>) getTracks()) {
                        List<Audio> audioClips = track2.getClips();
                        for (Audio audio : audioClips) {
                            // Each clip's waveform is placed from its in point to its out point
                            // within the strip, so clips from different tracks share one band.
                            int left = (int) (rect.left + positionHelper.timeToPixel(audio.getInPoint()));
                            int right = (int) (rect.left + positionHelper.timeToPixel(audio.getOutPoint()));
                            drawWaveform(canvas, audio, left, rect.top, right, rect.bottom, alpha);
                        }
                    }
                    int iconX = drawIcon(canvas, rect.left, rect.top, alpha, soundIcon);
                    drawLabel(canvas, gatherText, iconX, rect.top, alpha);
                }
                // Runs for both the placeholder and the gathered strip, using rect as the branch
                // above left it.
                drawCenteredIcon(canvas, rect, musicIcon);
            }
        }

        if (isSuspend) {
            canvas.restore();
        }
    }

    /**
     * Returns the eight radii that Path.addRoundRect expects, as x,y pairs for top-left,
     * top-right, bottom-right and bottom-left. left fills the first and last pairs and right fills
     * the middle two, so (true, false) with radius 6 gives 6,6,0,0,0,0,6,6.
     */
    public final float[] buildCornerRadii(boolean left, boolean right) {
        final float[] radii = new float[8];
        if (left) {
            Arrays.fill(radii, 0, 2, cornerRadius);  // 左上角
            Arrays.fill(radii, 6, 8, cornerRadius);  // 左下角
        }
        if (right) {
            Arrays.fill(radii, 2, 6, cornerRadius);  // 右上角、右下角
        }
        return radii;
    }

/**
 * Fills a clip background in the given color. An end is rounded only if it lies within the
 * viewport widened by cornerRadius, and the shape is clamped to that widened span. A null clip
 * gets one rounded rect. Otherwise, ends joined to a neighbour and both ends of the selected clip
 * stay square, and fade-in and fade-out ramps are drawn as curved ends with the body between them.
 */
public final void drawClipBackground(Canvas canvas, Audio clip, int left, int top, int right, int bottom, float alpha, int color) {
    final int scrollX = seekView.getScrollX();
    final int left_ = scrollX;
    final int right_ = left_ + seekView.getMeasuredWidth();

    paint.setStyle(Paint.Style.FILL);
    paint.setColor(color);
    paint.setAlpha((int) (alpha * 255));

    // 扩展裁剪范围
    final float leftEdge = left_ - cornerRadius;
    // Ends beyond these widened bounds are clamped to them and left square.
    final float rightEdge = right_ + cornerRadius;

    if (clip == null) {
        final boolean isRoundLeft = left > leftEdge;
        final boolean isRoundRight = right < rightEdge;
        final float[] radii = buildCornerRadii(isRoundLeft, isRoundRight);
        path.reset();
        path.addRoundRect(Math.max(leftEdge, left), top, Math.min(rightEdge, right), bottom, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return;
    }

    // TrackPresenter.copyClip gives the clip before this one in its track.
    final Audio prevClip = ((AudioTrackModule) presenter).copyClip(clip);
    // Joined when the previous clip's out point equals this clip's in point exactly.
    final boolean isConnectedToLeft = prevClip != null && prevClip.getOutPoint() == clip.getInPoint();

    final TrackPresenter trackPresenter = (AudioTrackModule) presenter;
    final Track track = trackPresenter.getTrackOf(clip);
    final Audio nextClip = (Audio) (track == null ? null : trackPresenter.getNextInList(track.getClips(), clip));
    final boolean isConnectedToRight = nextClip != null && clip.getOutPoint() == nextClip.getInPoint();
    final Clip activeClip = layoutHelper.getSelectedClip();
    // Matched by id, so any clip whose id equals the selection's counts as active.
    final boolean isActiveClip = activeClip != null && clip.getId().equals(activeClip.getId());
    // The filter sets the anti-alias flag on every paint drawn through this canvas.
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG));

    final long clipWidth = right - left;
    // Fade durations become pixels in proportion to the clip's trimmed length, e.g. a fade-in of
    // 1000 over an end minus start of 4000 on a 200 px clip gives 50 px.
    final int valueFadeIn = (int) ((float) (clip.getVolumeFadeIn() * clipWidth) / (clip.getEnd() - clip.getStart()));
    final int valueFadeOut = (int) ((float) (clip.getVolumeFadeOut() * clipWidth) / (clip.getEnd() - clip.getStart()));

    final boolean isRoundLeft = left > leftEdge && !isConnectedToLeft && !isActiveClip;
    final boolean isRoundRight = right < rightEdge && !isConnectedToRight && !isActiveClip;
    final float centerY = top + (bottom - top) / 2f;
    // Vertical offset of the curve control points from top and bottom, 1/40 of half the height,
    // e.g. 1 px for an 80 px tall clip.
    final float speedArc = (bottom - top) / 2f / 40f;

    final float fadeInX = left + valueFadeIn;
    final float fadeOutX = right - valueFadeOut;

    if (valueFadeIn > 0 || valueFadeOut > 0) {
        // For a faded MusicEffect, the whole rounded rect is first filled in the given color, then
        // the paint switches to a second resource color for the ramps and body drawn on top.
        if (clip instanceof MusicEffect) {
            path.reset();
            path.addRoundRect(Math.max(leftEdge, left), top, Math.min(rightEdge, right), bottom, buildCornerRadii(isRoundLeft, isRoundRight), Path.Direction.CW);
            canvas.drawPath(path, paint);
            paint.setColor(context.getResources().getColor(R.color.c66ffffff));
        }
    }

    // The fade-in ramp curves from the left middle up to the top at fadeInX, drops straight to the
    // bottom and curves back to the middle; it is skipped when its end lies left of the viewport.
    if (valueFadeIn > 0 && fadeInX > left_) {
        path.reset();
        path.moveTo(left, centerY);
        path.quadTo(left, top + speedArc, fadeInX, top);
        path.lineTo(fadeInX, bottom);
        path.quadTo(left, bottom - speedArc, left, centerY);
        path.close();
        canvas.drawPath(path, paint);
    }

    // Mirror of the fade-in ramp at the right end; it is skipped when it begins right of the
    // viewport.
    if (valueFadeOut > 0 && fadeOutX < right_) {
        path.reset();
        path.moveTo(right, centerY);
        path.quadTo(right, top + speedArc, fadeOutX, top);
        path.lineTo(fadeOutX, bottom);
        path.quadTo(right, bottom - speedArc, right, centerY);
        path.close();
        canvas.drawPath(path, paint);
    }

    path.reset();
    // The body spans the gap between the ramps, and an end is rounded only when it has no fade,
    // since a ramp already shapes that end.
    final float[] finalRadii = buildCornerRadii(isRoundLeft && valueFadeIn == 0, isRoundRight && valueFadeOut == 0);
    path.addRoundRect(Math.max(leftEdge, fadeInX), top, Math.min(rightEdge, fadeOutX), bottom, finalRadii, Path.Direction.CW);
    canvas.drawPath(path, paint);
}

}

/*
 * Draws the master track of the timeline and adjusts clip layout around transitions. Layout hooks
 * shift a clip's drawn left edge and its mapped start time when the clip before it has an
 * assigned, non-instant transition. Drawing adds placeholders for an empty track, for a missing
 * ending and, with templates on, for a beginning. Stub clips are painted as flat color blocks, and
 * a hint is shown over a single stub being replaced. Paints, the icon and the texts are prepared
 * in reset and reused on every frame, together with the scratch rects clipRect2, iconRect and
 * trackRect.
 */
package app.timeline.master;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.Stub;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.video.main.MainToucher;

import app.core.VideoUtils;
import editor.timeline.clip.layout.TimelineDimens;
import app.timeline.keyframe.control.UpperDrawer;
import app.clip.render.ClipRenderer;
import app.video.anim.combo.VideoClipDrawer;
import app.video.transition2.TransitionOverlay;

import java.util.ArrayList;
import java.util.List;

public class MasterTrackDrawer extends VideoClipDrawer<Master, MasterTrack, MasterTimeline, MasterTrackPanel, MainToucher> {

    /**
     * Fill paint for stub clips; its color and alpha are rewritten for each stub drawn.
     */
    public Paint stubPaint = new Paint();
    public Paint stubTextPaint = new Paint();
    public String stubText;
    public int stubTextX, stubTextY;
    public Paint emptyPaint = new Paint();
    /**
     * endingPaint and beginningPaint refer to the same Paint object, so the color set in reset
     * fills both the ending and the beginning placeholders; textPaint5 draws every placeholder
     * label.
     */
    public Paint endingPaint, beginningPaint = endingPaint = new Paint(), textPaint5 = new Paint();
    public String addEndingText, addBeginningText, emptyMasterText;
    public Drawable addIcon;
    public int iconPadding;
    /**
     * Scratch rects reused every frame instead of allocating: clipRect2 holds the area being
     * painted and iconRect holds the add icon bounds.
     */
    public Rect clipRect2 = new Rect(), iconRect = new Rect();
    /**
     * Receives the neighbor-computed rect of a replaced stub clip before its hint text is drawn.
     */
    public ClipRect originClipRect = new ClipRect();
    /**
     * When true, drawClipTransition paints only a band from the view's horizontal center to its
     * right edge and skips all other drawing.
     */
    public boolean drawCenterLine = false;
    public Paint centerLinePaint = new Paint();
    /**
     * Filled by getEmptyRect from the main track's bounds.
     */
    public Rect trackRect = new Rect();
    /** Set while the timeline animates (SeekTimelineController.setEnabled). */
    public boolean animating;

    /**
     * Pushes the clip's left edge right by the full pixel width of the previous clip's transition
     * duration; clips with ignoreDivider are left unchanged.
     */
    @Override
    public void onClipRectReady(Master clip, Rect rect) {
        if (clip.isIgnoreDivider()) {
            return;
        }
        List<Master> clips = getTracks().get(0).getClips();
        int index = clips.indexOf(clip);
        // A clip not found in the first track gets index -1 and, like the first clip, keeps its
        // rect as is.
        if (index > 0) {
            Master prevClip = clips.get(index - 1);
            Transition transition = prevClip.getTransition();
            if (transition != null && transition.isAssigned() && !transition.isInstant()) {
                long transitionDuration = transition.getDuration();
                rect.left += positionHelper.timeToPixel(transitionDuration);
            }
        }
    }

    /**
     * Moves the start earlier by half the previous clip's transition duration, scaled by this
     * clip's speed and rounded: a 1000 transition at speed 2 gives start - 500 * 2 = start - 1000.
     * The halving is long division, so 1001 halves to 500.
     */
    @Override
    public long mapStartTime(Master clip, long start) {
        if (clip.isIgnoreDivider()) {
            return start;
        }
        List<Master> clips = getTracks().get(0).getClips();
        int index = clips.indexOf(clip);
        if (index > 0) {
            Master prevClip = clips.get(index - 1);
            Transition transition = prevClip.getTransition();
            if (transition != null && transition.isAssigned() && !transition.isInstant()) {
                long transitionDuration = transition.getDuration() / 2;
                return Math.round(start - transitionDuration * clip.getSpeed());
            }
        }
        return start;
    }

    /**
     * Returns null when templates are off; otherwise returns a rect emptyEndingWidth wide, placed
     * just left of the start offset, with the empty rect's top and bottom.
     */
    @Nullable
    public Rect getBeginningRect() {
        if (!this.presenter.isTemplateEnabled()) {
            return null;
        }
        int left = positionHelper.getStartOffset() - TimelineDimens.emptyEndingWidth;
        Rect emptyRect = getEmptyRect();
        return new Rect(left, emptyRect.top, left + TimelineDimens.emptyEndingWidth, emptyRect.bottom);
    }

    /**
     * The ending placeholder starts at the last clip's out point in pixels plus the start offset,
     * or at the empty rect's right edge when the track has no clips; it is emptyEndingWidth wide.
     */
    public Rect getEndingRect() {
        // Reads only the first track, so at least one track must exist.
        MasterTrack track = getTracks().get(0);
        int startX;
        if (track.getClips() != null && track.getClips().size() > 0) {
            startX = (int) (positionHelper.timeToPixel(track.getClips().get(track.getClips().size() - 1).getOutPoint()) + positionHelper.getStartOffset());
        } else {
            Rect emptyRect = getEmptyRect();
            startX = emptyRect.right;
        }
        Rect emptyRect = getEmptyRect();
        return new Rect(startX, emptyRect.top, startX + TimelineDimens.emptyEndingWidth, emptyRect.bottom);
    }

    /**
     * Spans time zero to the layout duration, bottom-aligned in the main track at the aligned
     * thumb height; it also fills trackRect as a side effect.
     */
    public Rect getEmptyRect() {
        this.fillTrackRect(this.presenter.getMainTrack(), this.trackRect);
        Rect emptyRect = new Rect(
            (int) (positionHelper.timeToPixel(0) + positionHelper.getStartOffset()),
            trackRect.bottom - TimelineDimens.alignedThumbSize(),
            (int) (positionHelper.timeToPixel(this.layoutHelper.getDuration()) + positionHelper.getStartOffset()),
            trackRect.bottom
        );
        // A zero duration would give a zero-width rect, so the width falls back to
        // IAttachItem.DEFAULT_DURATION converted to pixels.
        if (emptyRect.width() == 0) {
            emptyRect.right = (int) (positionHelper.timeToPixel(IAttachItem.DEFAULT_DURATION) + emptyRect.left);
        }
        return emptyRect;
    }

    /**
     * Placeholders are drawn only when no item is focused; otherwise drawing goes straight to the
     * inherited transitions and the stub hint.
     */
    @Override
    public void drawClipTransition(Canvas canvas, Clip clip, float alpha, UpperDrawer upperDrawer, UpperDrawer upperDrawer2, TransitionOverlay transitionOverlay) {
        if (this.drawCenterLine) {
            Rect rect = this.drawer.getBounds();
            // Adding scrollX turns the view's center and right edge into content coordinates; the
            // vertical span comes from the panel bounds.
            this.clipRect2.set(
                    this.seekView.getScrollX() + this.seekView.getMeasuredWidth() / 2,
                    rect.top,
                    this.seekView.getScrollX() + this.seekView.getMeasuredWidth(),
                    rect.bottom
            );
            canvas.drawRect(this.clipRect2, this.centerLinePaint);
            return;
        }
        if (layoutHelper.getFocusedItem() == null) {
            MasterTimeline timeline = this.presenter;
            // draw ending rect if necessary
            if (timeline.dividerEnabled && !this.getTracks().get(0).hasEnding()) {
                this.clipRect2.set(getEndingRect());
                canvas.drawRect(clipRect2, endingPaint);
                // Offsets the icon by a quarter of the width left after the text, padding and
                // icon: width 200, text 60, padding 10 and icon 30 give (200 - 60 - 10 - 30) / 4 =
                // 25 pixels from the left edge.
                this.iconRect.left = (int) (clipRect2.left + (clipRect2.width() - this.endingPaint.measureText(this.addEndingText) - this.iconPadding - addIcon.getIntrinsicWidth()) / 4f);
                // Centers the icon vertically in the placeholder.
                this.iconRect.top = clipRect2.top + (clipRect2.height() - this.addIcon.getIntrinsicHeight()) / 2;
                this.iconRect.right = this.iconRect.left + this.addIcon.getIntrinsicWidth();
                this.iconRect.bottom = this.iconRect.top + this.addIcon.getIntrinsicHeight();
                this.addIcon.setBounds(this.iconRect);
                this.addIcon.draw(canvas);
                float textStartX = this.iconRect.right + this.iconPadding;
                // A baseline at the icon's center plus half the text size sets the label roughly
                // level with the icon's middle.
                float textBaseY = this.iconRect.centerY() + this.textPaint5.getTextSize() / 2;
                canvas.drawText(addEndingText, textStartX, textBaseY, this.textPaint5);
            }
            // With templates on, getBeginningRect is non-null here, so the beginning placeholder
            // repeats the ending's layout using the same paint object.
            if (timeline.isTemplateEnabled()) {
                this.clipRect2.set(getBeginningRect());
                canvas.drawRect(clipRect2, beginningPaint);
                this.iconRect.left = (int) (clipRect2.left + (clipRect2.width() - this.beginningPaint.measureText(this.addBeginningText) - this.iconPadding - addIcon.getIntrinsicWidth()) / 4f);
                this.iconRect.top = clipRect2.top + (clipRect2.height() - this.addIcon.getIntrinsicHeight()) / 2;
                this.iconRect.right = this.iconRect.left + this.addIcon.getIntrinsicWidth();
                this.iconRect.bottom = this.iconRect.top + this.addIcon.getIntrinsicHeight();
                this.addIcon.setBounds(this.iconRect);
                this.addIcon.draw(canvas);
                float textStartX = this.iconRect.right + this.iconPadding;
                float textBaseY = this.iconRect.centerY() + this.textPaint5.getTextSize() / 2;
                canvas.drawText(addBeginningText, textStartX, textBaseY, this.textPaint5);
            }
            // draw empty master if necessary
            boolean hasDrawn = false;
            MasterTrack track = getTracks().get(0);
            // The empty-track placeholder needs keyFrameEnabled and no clips; once drawn, it
            // replaces all further drawing for this pass.
            if (this.presenter.keyFrameEnabled
                    && (track.getClips() == null || track.getClips().size() == 0)) {
                // save, clipRect and restore confine the icon and label to the placeholder, then
                // lift the clip so later drawing is unaffected.
                canvas.save();
                this.clipRect2.set(this.getEmptyRect());
                canvas.clipRect(this.clipRect2);
                canvas.drawRect(this.clipRect2, this.emptyPaint);
                // Here the icon sits one padding in from the left edge rather than at the
                // quarter-space offset used by the other placeholders.
                this.iconRect.left = this.clipRect2.left + this.iconPadding;
                this.iconRect.top = this.clipRect2.top + (this.clipRect2.height() - this.addIcon.getIntrinsicHeight()) / 2;
                this.iconRect.right = this.iconRect.left + this.addIcon.getIntrinsicWidth();
                this.iconRect.bottom = this.iconRect.top + this.addIcon.getIntrinsicHeight();
                this.addIcon.setBounds(this.iconRect);
                this.addIcon.draw(canvas);
                float textStartX = this.iconRect.right + this.iconPadding;
                float textBaseY = this.iconRect.centerY() + this.textPaint5.getTextSize() / 2;
                canvas.drawText(emptyMasterText, textStartX, textBaseY, this.textPaint5);
                canvas.restore();
                hasDrawn = true;
            }
            // Returning skips the inherited transition drawing and the stub hint while the empty
            // placeholder is shown.
            if (hasDrawn) {
                return;
            }
        }
        // draw default transition
        super.drawClipTransition(canvas, clip, alpha, upperDrawer, upperDrawer2, transitionOverlay);

        // draw stub hint text for the replacing item
        if (positionHelper.getDrawerMode() == DrawerMode.REPLACING) {
            ArrayList<Master> replacingMasters = (ArrayList) this.presenter.getReplacingClips();
            // The hint appears only when exactly one clip is being replaced and that clip has a
            // stub.
            if (replacingMasters.size() == 1) {
                Master master = replacingMasters.get(0);
                if (master.getStub() != null) {
                    this.computeNeighborClipRect(master, this.getTracks().get(0), this.originClipRect, null);
                    this.clipRect2.set(this.originClipRect.getOriginRect());
                    // The text starts stubTextX right of the rect's left edge, with its baseline
                    // stubTextY above the bottom.
                    canvas.drawText(this.stubText, this.stubTextX + this.clipRect2.left, this.clipRect2.bottom - this.stubTextY, this.stubTextPaint);
                }
            }
        }
    }

    /**
     * Non-stub clips use the inherited drawing. A stub becomes a flat rect in its stub color with
     * alpha = clip alpha × passed alpha × 255, so 0.5 × 0.8 gives 102.
     */
    @Override
    public void drawClip(Canvas canvas, Master item, Rect r, float alpha, ClipRenderer.ClipDrawCallback<Master> callback) {
        Stub stub = item.getStub();
        if (stub == null) {
            super.drawClip(canvas, item, r, alpha, callback);
        } else {
            float realAlpha = item.getAlpha() * alpha;
            stubPaint.setColor(stub.getStubColor());
            stubPaint.setAlpha((int) (255 * realAlpha));
            canvas.drawRect(r, stubPaint);
        }
    }

    /**
     * Master clips use the aligned thumbnail size, the same height given to the empty rect.
     */
    @Override
    public int getClipHeight() {
        return TimelineDimens.alignedThumbSize();
    }

    /**
     * Clips with ignoreDivider skip the inherited layout. In both cases invisibleRect is returned,
     * not the inherited method's result.
     */
    @Override
    public ClipRect layoutClipRect(Master prevClip, Master centerClip, Master nextClip, MasterTrack track, ClipRect invisibleRect) {
        if (!centerClip.isIgnoreDivider()) {
            super.layoutClipRect(prevClip, centerClip, nextClip, track, invisibleRect);
        }
        return invisibleRect;
    }

    /**
     * Runs the inherited reset first, then builds the paints, icon, padding and strings from the
     * context, with dp sizes converted to pixels. The placeholder and stub drawing read these
     * values.
     */
    @Override
    public void reset() {
        super.reset();
        stubPaint.setAntiAlias(true);
        stubPaint.setStyle(Paint.Style.FILL);

        stubTextPaint.setAntiAlias(true);
        stubTextPaint.setStyle(Paint.Style.FILL);
        stubTextPaint.setColor(Color.parseColor("#FF007AFF"));
        stubTextPaint.setTextSize(VideoUtils.dpToPxWithContext(this.context, 8));
        this.stubText = this.context.getString(R.string.replace_stub_text);
        this.stubTextX = VideoUtils.dpToPxWithContext(this.context, 4);
        this.stubTextY = VideoUtils.dpToPxWithContext(this.context, 2);

        emptyPaint.setAntiAlias(true);
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(Color.parseColor("#F2F8FF"));
        endingPaint.setAntiAlias(true);
        endingPaint.setStyle(Paint.Style.FILL);
        endingPaint.setColor(ResourcesCompat.getColor(this.context.getResources(), R.color.gray_light_master_track, this.context.getTheme()));
        addIcon = ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ic_video_add_blue, this.context.getTheme());
        iconPadding = VideoUtils.dpToPxWithContext(this.context, 5);
        textPaint5.setAntiAlias(true);
        textPaint5.setTextSize(VideoUtils.dpToPxWithContext(this.context, 10));
        textPaint5.setColor(ResourcesCompat.getColor(this.context.getResources(), R.color.gray_alpha40, this.context.getTheme()));
        emptyMasterText = this.context.getString(R.string.empty_master);
        addEndingText = this.context.getString(R.string.add_ending);
        addBeginningText = this.context.getString(R.string.add_beginning);
        centerLinePaint.setAntiAlias(true);
        centerLinePaint.setColor(Color.parseColor("#F2F8FF"));
    }
}

/*
 * Draws the clips of a set of tracks for a timeline view, with slanted or rounded clip edges,
 * pinned status labels, per-track highlight bands and track order numbers. reset must run first,
 * because it builds the paints and icons that every draw method uses. drawClipTransition is the
 * entry point: it records the rect of each visible track in trackRects, then draws clips in two
 * passes so that clips found in the project's clip list land on top, and finally adds highlights
 * and header numbers. Each clip goes through drawClipTransitions, which clips the canvas to the
 * clip's outline and draws it via drawClipAtTime and the overlay callback; drawSelectionMarker
 * then restores the canvas and shades transition triangles. The label helpers chain from left to
 * right, and each returns the x where the next label starts.
 */
package app.clip.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.HighlightArea;
import com.eltator.library.video.bean.attachitem.AudioAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.tracking.ITrackable;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import app.core.VideoUtils;
import editor.timeline.clip.layout.TimelineDimens;
import app.video.render.track.AbstractTrackDrawer;
import app.video.render.track.TrackPresenter;
import app.video.render.track.TrackToucher;
import app.video.transition2.TransitionOverlay;
import app.timeline.keyframe.control.UpperDrawer;
import app.timeline.selector.SelectedItem;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支持选中状态和转场的轨道绘制
 */
public abstract class ClipDecorRenderer<
		CLIP extends Clip,
		TRACK extends Track<CLIP>,
		PRESENTER extends TrackPresenter<CLIP, TRACK, ?, ?, ?>,
		DRAWER extends AbstractTrackDrawer<CLIP, TRACK, ?, ?, ?>,
		TOUCHER extends TrackToucher<CLIP, ?, ?, ?>>
		extends ClipRenderer<
				CLIP,
				TRACK,
				PRESENTER,
				DRAWER,
				TOUCHER>
{
	/**
	 * Small status icons drawn inside clip labels; reset loads them all, and they stay null until
	 * it runs.
	 */
	public Drawable speedIcon;
	public Drawable volumeOffIcon;
	public Drawable hideIcon;
	public Drawable label3dIcon;
	/**
	 * Taken from the dimension table in reset. textPaint and backgroundPaint are also created
	 * there, and drawLabel rewrites their alpha on every label.
	 */
	public float    textSize;
	public Paint    textPaint;
	public Paint    backgroundPaint;
	/**
	 * Bold paint shared by the header background, the backdrop and the track numbers; each caller
	 * sets its color before drawing, so its color is whatever the most recent caller left.
	 */
	public Paint    titlePaint;
	/**
	 * Prints one or two decimals; reset switches it to FLOOR rounding, so 1.256 prints as 1.25
	 * rather than 1.26.
	 */
	public final DecimalFormat speedFormat    = new DecimalFormat("#0.0#");
	public final DecimalFormat durationFormat = new DecimalFormat("#0.0");//保留一位小数

	/**
	 * Fill for the track highlight bands; created here but given its color and style only in
	 * reset.
	 */
	public Paint       highlightPaint      = new Paint();
	/**
	 * Scratch objects reused by every clip and label; tempRect serves both the corner arcs and
	 * drawLabel, so its contents hold only within the current call.
	 */
	public final RectF tempRect            = new RectF();
	/**
	 * Filled by computeNeighborClipRect for the clip being drawn and passed on to
	 * drawSelectionMarker; each drawClipTransitions call overwrites it.
	 */
	public final ClipRect clipRect = new ClipRect();
	public final Path  transitionPath      = new Path();
	/**
	 * 转场过度处无圆角
	 */
	public final Path cornerPath          = new Path();
	/**
	 * Rebuilt on every drawClipTransition call: clips held back for the final pass, so they are
	 * drawn above the other clips and the highlight bands.
	 */
	public List<DrawUpperInfo<TRACK, CLIP>> pendingClips   = new ArrayList<>();
	/**
	 * Screen rect of each track that has at least one visible clip, filled in the first pass;
	 * later passes skip any track missing from this map.
	 */
	public Map<TRACK, Rect>                 trackRects     = new HashMap<>();
	/**
	 * A single callback instance whose two drawers are reassigned before every drawClipAtTime
	 * call.
	 */
	public TrackOverlayCallback             overlayCallback = new TrackOverlayCallback();
	/**
	 * Black at alpha 127, used for the transition triangles in drawSelectionMarker.
	 */
	public Paint                            shadowPaint;

	/**
	 * Forwards each clip draw to the top renderer and then to the bottom one; both fields must be
	 * set before use, or the call throws on null.
	 */
	public class TrackOverlayCallback implements ClipDrawCallback<CLIP>
	{

		public UpperDrawer topRenderer;
		public UpperDrawer bottomRenderer;

		@Override
		public void drawClip(Canvas canvas, CLIP clip, Rect rect, float alpha)
		{
			topRenderer.drawClip(canvas, clip, rect, alpha);
			bottomRenderer.drawClip(canvas, clip, rect, alpha);
		}
	}

	/**
	 * Ends the clip's clipped drawing and shades half of its left transition rect when the clip
	 * relates to the active clip. It must be called right after a canvas.save, because it starts
	 * with a restore; drawClipTransitions supplies that save, so the shading itself is not clipped
	 * to the clip outline.
	 */
	public void drawSelectionMarker(Canvas canvas, CLIP clip, Clip active, TRACK track, ClipRect rect, UpperDrawer bottomRenderer)
	{
		canvas.restore();

		// Returning here when no clip is active still leaves save and restore balanced, because
		// the restore above has already run.
		Clip     touching   = layoutHelper.getActiveClip();
		if (touching == null)
		{
			return;
		}

		if (clip == touching)
		{
			// Both cases use only the left transition rect, and shading is skipped when that rect
			// lies wholly outside the span from scrollX to scrollX plus the view width.
			Rect  rect1 = rect.getLeftTransition();
			float rightX = rect1.left, leftX = rect1.right;

			if (rightX <= seekView.getScrollX() + seekView.getMeasuredWidth() && leftX >= seekView.getScrollX())
			{
				transitionPath.reset();
				// Triangle bottom-left, top-left, top-right: the upper-left half of the rect.
				transitionPath.moveTo(rect1.left, rect1.bottom);
				transitionPath.lineTo(rect1.left, rect1.top);
				transitionPath.lineTo(rect1.right, rect1.top);
				transitionPath.close();
				canvas.drawPath(transitionPath, shadowPaint);
			}
		}

		// Checked independently of the case above, so one clip can get both triangles, which
		// together fill the whole rect.
		if (presenter.copyClip(clip) == touching)
		{
			Rect  rect1 = rect.getLeftTransition();
			float rightX = rect1.left, leftX = rect1.right;

			if (rightX <= seekView.getScrollX() + seekView.getMeasuredWidth() && leftX >= seekView.getScrollX())
			{
				transitionPath.reset();
				// Triangle bottom-left, top-right, bottom-right: the lower-right half, the
				// complement of the triangle above.
				transitionPath.moveTo(rect1.left, rect1.bottom);
				transitionPath.lineTo(rect1.right, rect1.top);
				transitionPath.lineTo(rect1.right, rect1.bottom);
				transitionPath.close();
				canvas.drawPath(transitionPath, shadowPaint);
			}
		}
	}

	public int getLabelHeight()
	{
		return TimelineDimens.trackDividerHeight;
	}

	/**
	 * Requires the overlay flag, interactive mode and no touching clip; drawCenteredIcon uses a
	 * looser check that leaves out the interactive flag.
	 */
	public final boolean canShowOverlays()
	{
		return positionHelper.isShowingOverlays() && positionHelper.isInteractive()
				&& layoutHelper.getTouchingClip() == null;
	}

	public boolean isSelected(CLIP clip)
	{
		SelectedItem selectedItem;
		selectedItem =  layoutHelper.getSelectedItem();
		// Matches by id, not by reference, so a different object with the selected clip's id still
		// counts as selected; with no selection the result is false.
		return selectedItem != null && selectedItem.selected.toClip().getId().equals(clip.getId());
	}

	/**
	 * Returns startX unchanged when no tracking badge applies, and otherwise the right edge of the
	 * drawn badge. A trackable clip must be selected and tracking, a tracking item needs at least
	 * one 3D item whether selected or not, and other clips never show the badge, which is always
	 * pinned.
	 */
	public float drawTrackingIcon(Canvas canvas, CLIP clip, Rect rect, float startX, float alpha)
	{
		boolean showTracking = false;
		if (clip instanceof ITrackable)
		{
			showTracking = isSelected(clip) && ((ITrackable) clip).isTracking();
		}
		else if (clip instanceof ITrackingItem)
		{
			showTracking = ((ITrackingItem) clip).getTracking3DItems().size() > 0;
		}
		if (!showTracking)
		{
			return startX;
		}
		return drawLabelAt(canvas, label3dIcon, null, textPaint, backgroundPaint, rect, startX, alpha, true);
	}

	public float drawVisibilityIcon(Canvas canvas, CLIP clip, Rect rect, float startX, float alpha, boolean shouldFill)
	{
		// A visible clip passes neither an icon nor text, so drawLabel returns startX and draws
		// nothing.
		boolean showHide = !clip.isVisible();
		return drawLabelAt(canvas, showHide ? hideIcon : null, null, textPaint, backgroundPaint, rect, startX, alpha, isSelected(clip) && shouldFill);
	}

	/**
	 * Both wrappers pass the shared tempRect and the current right inset to drawLabel; this one
	 * takes the paints from the caller, while drawTextLabel uses the class paints.
	 */
	public float drawLabelAt(Canvas canvas, Drawable drawable, String text, Paint textPaint, Paint backPaint, Rect rect, float startX, float alpha, boolean fill)
	{
		return drawLabel(seekView, tempRect, canvas, drawable, text, textPaint, backPaint, rect, startX, alpha, fill, positionHelper.getRightInset());
	}

	public float drawTextLabel(Canvas canvas, Drawable drawable, String text, Rect rect, float startX, float alpha, boolean fill)
	{
		return drawLabel(seekView, tempRect, canvas, drawable, text, textPaint, backgroundPaint, rect, startX, alpha, fill, positionHelper.getRightInset());
	}

	public void drawBackdrop(Canvas canvas, Rect rect)
	{
		if (!canShowOverlays())
		{
			return;
		}

		// Covers only the visible width starting at scrollX, not the whole track, over the track's
		// vertical extent.
		Rect rect1 = new Rect(seekView.getScrollX(), rect.top, seekView.getScrollX() + seekView.getMeasuredWidth(), rect.bottom);
		titlePaint.setColor(seekView.getResources().getColor(R.color.c05000000));
		canvas.drawRect(rect1, titlePaint);
	}

	/**
	 * Draws the header block at the viewport's left and centers the icon in it, scaled so that its
	 * vertical size equals titlePaint's text size.
	 */
	public void drawCenteredIcon(Canvas canvas, Rect rect, Drawable drawable)
	{
		if (!positionHelper.isShowingOverlays() || layoutHelper.getTouchingClip() != null)
		{
			return;
		}

		Rect rect1 = drawHeaderBackground(canvas, rect);

		// width is used as the icon's vertical size and height as its horizontal size, keeping the
		// aspect ratio: text size 20 and an icon 24 wide and 12 tall give height = 24*20/12 = 40.
		int width  = (int) titlePaint.getTextSize();
		int height = drawable.getIntrinsicWidth() * width / drawable.getIntrinsicHeight();

		// Centers the icon within the header's trackOrderWidth and shifts it by scrollX, because
		// the header sits at the viewport's left; vertically it is centered within the track rect.
		int left = (rect1.width() - height) / 2 + seekView.getScrollX();
		int top  = (rect.bottom - rect.top - width) / 2 + rect.top;

		drawable.setBounds(left, top, left + height, top + width);
		drawable.draw(canvas);
	}

	public float drawVolumeLabel(Canvas canvas,
									CLIP clip, Rect rect, float startX, float alpha, boolean shouldFill)
	{

		IAttachItem audioAttachItem = clip.getAttachItem();
		// The mute badge needs zero volume on a clip whose attach item is video or audio, and it
		// is suppressed in REPLACING drawer mode.
		boolean     mute     = clip.getVolume() == 0 && (audioAttachItem instanceof VideoAttachItem || audioAttachItem instanceof AudioAttachItem)
				&& positionHelper.getDrawerMode() != DrawerMode.REPLACING;
		boolean showDuration = isSelected(clip);
		if (!mute && !showDuration)
		{
			return startX;
		}

		long   clipDuration = clip.getPlayDuration();
		// Play duration is divided by 1,000,000 and shown with one decimal: 2,345,000 becomes
		// 2.345, formatted as 2.3s.
		String text         = durationFormat.format(clipDuration * 1.0f / 1000 / 1000) + "s";
		// The icon appears only when muted and the text only when selected; pinning also requires
		// this clip to be the active clip.
		return drawLabelAt(canvas, mute ? volumeOffIcon : null, !showDuration?null:text, textPaint, backgroundPaint, rect, startX, alpha, layoutHelper.getActiveClip() == clip && shouldFill);
	}

	public float drawSpeedLabel(Canvas canvas, Clip clip, Rect rect, float startX, float alpha)
	{
		// Speed is truncated to two decimals before the comparison with 1, so 1.004 counts as
		// normal and shows no label, while 0.999 truncates to 0.99 and does show one.
		boolean originSpeed = ((int) (clip.getSpeed() * 100.0)) / 100f == 1;

		if (originSpeed)
		{
			return startX;
		}

		// Because of erasure the cast is not checked at runtime; isSelected only reads the id.
		if (!isSelected((CLIP) clip))
		{
			return startX;
		}

		String text  = speedFormat.format(clip.getSpeed()) + "x";
		return drawLabelAt(canvas, speedIcon, text, textPaint, backgroundPaint, rect, startX, alpha, true);
	}

	/**
	 * Pulls each edge in by half the divider width where the clip abuts its neighbour (out point
	 * equals in point), which leaves a gap between abutting clips: with divider width 4, a left
	 * edge of 100 becomes 102. The passed ClipRect is changed in place and returned.
	 */
	@Override
	public ClipRect layoutClipRect(CLIP prev, CLIP clip, CLIP next, TRACK track, ClipRect rect)
	{
		Rect  rect1  = rect.getRect();
		ClipRect newRect = rect;
		if (prev != null && prev.getOutPoint() == clip.getInPoint())
		{
			newRect.setLeft(rect1.left + TimelineDimens.clipDividerWidth / 2);
		}

		if (next != null && clip.getOutPoint() == next.getInPoint())
		{
			newRect.setRight(rect1.right - TimelineDimens.clipDividerWidth / 2);
		}
		return rect;
	}

	@Override
	public int getClipHeight()
	{
		return TimelineDimens.picInPicSize;
	}

	/**
	 * Builds every paint and icon that the draw methods use, so it must run before any drawing;
	 * running it again replaces the paints, except highlightPaint, which is reconfigured in place.
	 */
	@Override
	public void reset()
	{
		Context ctx = context;
		speedIcon = ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.ic_speed_white_small, ctx.getTheme());
		volumeOffIcon = ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.ic_video_volume_off_white_small, ctx.getTheme());
		hideIcon = ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.ic_hide_clip_white_small, ctx.getTheme());
		label3dIcon = ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.ic_label_video_3d, ctx.getTheme());
		textSize = TimelineDimens.speedHintTextSize;

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(0xFFFFFFFF);

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		// This 50% alpha lasts only until the first label, because drawLabel sets the alpha from
		// its own alpha argument.
		backgroundPaint.setColor(Color.parseColor("#80000000"));
		backgroundPaint.setStyle(Paint.Style.FILL);

		speedFormat.setRoundingMode(RoundingMode.FLOOR);
		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);
		shadowPaint.setColor(0xFF000000);
		shadowPaint.setAlpha(127);
		shadowPaint.setStyle(Paint.Style.FILL);

		titlePaint = new Paint();
		titlePaint.setAntiAlias(true);
		titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		titlePaint.setTextSize(TimelineDimens.defaultTextSize8);
		titlePaint.setStyle(Paint.Style.FILL);

		highlightPaint.setAntiAlias(true);
		highlightPaint.setStyle(Paint.Style.FILL);
		// The color is read through the app-wide context in VideoUtils, not through this
		// renderer's context.
		highlightPaint.setColor(VideoUtils.appContext.getResources().getColor(R.color.bugu_80_blue));
	}

	/**
	 * Draws in passes: backdrops first, then clips in track order with each track's highlight
	 * bands after its clips, then the deferred clips, then the track numbers. This order sets the
	 * stacking, so deferred clips cover the highlights and earlier clips, and the numbers sit
	 * above everything.
	 */
	@Override
	public void drawClipTransition(Canvas canvas, Clip active, float alpha, UpperDrawer topRenderer, UpperDrawer bottomRenderer, TransitionOverlay ui)
	{
		// Clips that also appear in the project's full clip list are deferred to the final pass.
		List<Clip> drawables = positionHelper.getProject().getAllClips();
		pendingClips.clear();

		//初始化画布，获取轨道背景
		List<Clip> visibleClips = layoutHelper.getVisibleClips();
		trackRects.clear();
		boolean shouldFill = canShowOverlays();
		for (TRACK track : getTracks())
		{
			boolean visible = true;
			// A null visible list means every track and clip is drawn; otherwise a track is kept
			// only if it holds at least one listed clip.
			if (visibleClips != null)
			{
				visible = false;
				List<CLIP> clips = track.getClips();
				for (int i = 0; i < clips.size(); i++)
				{
					if (visibleClips.contains(clips.get(i)))
					{
						visible = true;
						break;
					}
				}
			}

			if (!visible)
			{
				continue;
			}

			// A new Rect for each track, because the map keeps it for the later passes.
			Rect rect   = new Rect();
			fillTrackRect(track, rect);
			trackRects.put(track, rect);

			if (shouldFill)
			{
				drawBackdrop(canvas, rect);
			}
		}

		//绘制片段
		for (TRACK track : getTracks())
		{
			Rect rect;
			// Tracks skipped in the first pass have no rect and draw nothing.
			if ((rect = trackRects.get(track)) == null)
			{
				continue;
			}
			List<CLIP> clips = track.getClips();
			for (int i = 0; i < clips.size(); i++)
			{
				CLIP clip = clips.get(i);

				if (visibleClips == null || visibleClips.contains(clip))
				{
					// Neighbours come from the full track list, not the visible list, so corner
					// and divider decisions still see clips that are off screen.
					CLIP prev = i > 0 ? clips.get(i - 1) : null;
					CLIP next = i < (clips.size() - 1) ? clips.get(i + 1) : null;

					if (drawables.contains(clip))
					{
						pendingClips.add(new DrawUpperInfo<>(track, clip, prev, next));
					}
					else
					{
						drawClipTransitions(canvas, track, rect, clip, prev, next, active, alpha, topRenderer, bottomRenderer);
					}
				}
			}

			// 绘制高亮区域
			HighlightArea highlightArea = track.getHighlightArea();
			if (highlightArea != null)
			{
				Rect highlightRect = new Rect();
				highlightRect.top = rect.top;
				highlightRect.bottom = rect.bottom;

				for (HighlightArea.Item item : highlightArea.getHighlights())
				{
					double inOffset = positionHelper.getTimeOffset();
					// Each band spans the item's in and out points converted to pixels plus the
					// current time offset, over the track's full height.
					highlightRect.left = (int) (positionHelper.timeToPixel(item.getInPoint()) + inOffset);
					double outOffset = positionHelper.getTimeOffset();
					highlightRect.right = (int) (positionHelper.timeToPixel(item.getOutPoint()) + outOffset);
					canvas.drawRect(highlightRect, highlightPaint);
				}
			}
		}

		//最后绘制延后的片段
		for (DrawUpperInfo<TRACK, CLIP> info : pendingClips)
		{
			// Each deferred clip reuses the rect and the neighbours captured during the clip pass.
			drawClipTransitions(canvas, info.track, trackRects.get(info.track), info.clip, info.pre, info.next, active, alpha, topRenderer, bottomRenderer);
		}


		// 绘制轨道序号
		if (shouldFill)
		{
			for (Map.Entry<TRACK, Rect> entry : trackRects.entrySet())
			{
				TRACK trackEntry = entry.getKey();
				Rect  rectEntry  = entry.getValue();

				// The number is the track's index in the layout track list, minus the index of the
				// first entry from getClipsOfType(Master.class), plus one: index 3 with base 1
				// gives 3.
				List<TRACK> tracks = (List<TRACK>) (List) layoutHelper.getTrackList();
				int index     = tracks.indexOf(trackEntry);
				int orderBase = tracks.indexOf(layoutHelper.getClipsOfType(Master.class).get(0));
				String order = String.valueOf(index - orderBase + 1);

				if (!canShowOverlays())
				{
					continue;
				}
				Rect rect1 = drawHeaderBackground(canvas, rectEntry);
				titlePaint.setColor(Color.parseColor("#bf007aff"));
				// Centers the number in the header width from scrollX; the baseline sits half the
				// leftover height above the track bottom, so a height of 40 with text size 16 puts
				// it 12 above the bottom.
				float offset = seekView.getScrollX() + ((rect1.width() - (int) titlePaint.measureText(order)) >> 1);
				canvas.drawText(order, offset, rectEntry.bottom - ((rectEntry.bottom - rectEntry.top) - titlePaint.getTextSize()) / 2f, titlePaint);
			}
		}
	}

	/**
	 * Draws one clip clipped to its outline, then hands off to drawSelectionMarker; the active
	 * clip returns at once, so no save happens for it.
	 */
	public final void drawClipTransitions(Canvas canvas, TRACK track, Rect rect, CLIP clip, CLIP prev, CLIP next, Clip active, float alpha, UpperDrawer top, UpperDrawer bottom)
	{
		if (clip == active && active != null)
		{
			return;
		}
		// Fills the shared clipRect with this clip's rect and its left and right transition rects.
		computeNeighborClipRect(clip, track, clipRect, rect);
		ClipRect thisClipRect = clipRect;
		Rect fullRect = thisClipRect.getLeftTransition();
		Rect fadeRect = thisClipRect.getRightTransition();

		// The outline runs from the left transition's bottom-left to its top-right, then from the
		// right transition's top-right to its bottom-left, so both ends follow the slant of the
		// transition rects.
		transitionPath.reset();
		transitionPath.moveTo(fullRect.left, fullRect.bottom);
		transitionPath.lineTo(fullRect.right, fullRect.top);
		transitionPath.lineTo(fadeRect.right, fadeRect.top);
		transitionPath.lineTo(fadeRect.left, fadeRect.bottom);
		transitionPath.close();

		// Saved here and restored at the start of drawSelectionMarker, so every clip path below
		// applies only to this clip.
		canvas.save();
		canvas.clipPath(transitionPath);

		int radius = TimelineDimens.clipCornerRadius;
		{
			Rect originRect = thisClipRect.getOriginRect();
			//与前一片段不相接时左侧为圆角
			if (prev == null || prev.getOutPoint() != clip.getInPoint())
			{
				// Each corner piece runs from the rect's corner along the edge by radius, round a
				// quarter arc of the 2*radius square and back to the corner; cutting it out with
				// DIFFERENCE leaves a rounded corner.
				cornerPath.reset();
				cornerPath.moveTo(originRect.left, originRect.top);
				cornerPath.lineTo(originRect.left, originRect.top + radius);
				tempRect.set(originRect.left, originRect.top, originRect.left + 2 * radius, originRect.top + 2 * radius);
				cornerPath.arcTo(tempRect, 180, 90);
				cornerPath.close();
				canvas.clipPath(cornerPath, Region.Op.DIFFERENCE);

				cornerPath.reset();
				cornerPath.moveTo(originRect.left, originRect.bottom);
				cornerPath.lineTo(originRect.left, originRect.bottom - radius);
				tempRect.set(originRect.left, originRect.bottom - 2 * radius, originRect.left + 2 * radius, originRect.bottom);
				// A negative sweep takes the arc from the left edge down to the bottom, which
				// matches the bottom-left corner.
				cornerPath.arcTo(tempRect, 180, -90);
				cornerPath.close();
				canvas.clipPath(cornerPath, Region.Op.DIFFERENCE);
			}

			//与后一片段不相接时右侧为圆角
			if (next == null || next.getInPoint() != clip.getOutPoint())
			{
				// The same cut, mirrored on the right side, applies when the next clip does not
				// abut this one.
				cornerPath.reset();
				cornerPath.moveTo(originRect.right, originRect.top);
				cornerPath.lineTo(originRect.right, originRect.top + radius);
				tempRect.set(originRect.right - 2 * radius, originRect.top, originRect.right, originRect.top + 2 * radius);
				cornerPath.arcTo(tempRect, 0, -90);
				cornerPath.close();
				canvas.clipPath(cornerPath, Region.Op.DIFFERENCE);

				cornerPath.reset();
				cornerPath.moveTo(originRect.right, originRect.bottom);
				cornerPath.lineTo(originRect.right, originRect.bottom - radius);
				tempRect.set(originRect.right - 2 * radius, originRect.bottom - 2 * radius, originRect.right, originRect.bottom);
				cornerPath.arcTo(tempRect, 0, 90);
				cornerPath.close();
				canvas.clipPath(cornerPath, Region.Op.DIFFERENCE);
			}
		}

		// The drawers are set on the shared callback just before drawing, so drawClipAtTime uses
		// this call's top and bottom drawers.
		Rect rect1 = clipRect.getRect();
		overlayCallback.topRenderer = top;
		overlayCallback.bottomRenderer = bottom;
		drawClipAtTime(canvas, clip, rect1, alpha, overlayCallback);
		// Must follow drawClipAtTime, because it restores the canvas saved above.
		drawSelectionMarker(canvas, clip, active, track, clipRect, bottom);
	}

	/**
	 * Fills a block trackOrderWidth wide at the viewport's left edge over the track's height and
	 * returns it, leaving titlePaint set to the header color.
	 */
	public final Rect drawHeaderBackground(Canvas canvas, Rect rect)
	{
		final Rect rectDes = new Rect();
		rectDes.left = seekView.getScrollX();
		rectDes.top = rect.top;
		rectDes.right = seekView.getScrollX() + TimelineDimens.trackOrderWidth;
		rectDes.bottom = rect.bottom;
		titlePaint.setColor(Color.parseColor("#FAFAFA"));
		canvas.drawRect(rectDes, titlePaint);
		return rectDes;
	}

	/**
	 * Draws one rounded label with an optional icon and text and returns its right edge as the
	 * next label's startX. With neither icon nor text it returns startX unchanged; a label lying
	 * wholly outside the viewport is measured but not drawn, so later labels keep their positions.
	 */
	public static float drawLabel(View seekView, RectF tempRect, Canvas canvas, Drawable drawable, String text, Paint textPaint, Paint backPaint, Rect rect, float startX, float alpha, boolean fill, int rightInset)
	{
		if (text == null && drawable == null)
		{
			return startX;
		}
		float left;
		float labelHeight = TimelineDimens.speedHintHeight;
		//需要固定时, 标签不移出可见区域左侧
		left = startX + TimelineDimens.speedHintLeftPadding;
		if(fill)
		{
			// When pinned, left never goes below scrollX plus rightInset plus the padding: startX
			// 10, scrollX 300, inset 0 and padding 4 give left = 304 instead of 14.
			left = Math.max(left, (float) (seekView.getScrollX() + rightInset) + TimelineDimens.speedHintLeftPadding);
		}
		float top = (float) rect.top + TimelineDimens.speedHintTopOffset;
		float corner = TimelineDimens.speedHintCorner;
		float padding = TimelineDimens.speedHintPaddingOffset;
		float textOffset = TimelineDimens.speedHintTextOffset;
		float right = 0;

		// The width reserves the icon's full intrinsic width, even though the icon may be drawn
		// scaled down below it.
		if (text != null && drawable == null)
		{
			right = left + (textPaint.measureText(text) + padding * 2);
		}
		else if (text == null && drawable != null)
		{
			right = left + (drawable.getIntrinsicWidth() + padding * 2);
		}
		else
		{
			right = left + (textPaint.measureText(text) + (padding * 2 + textOffset + drawable.getIntrinsicWidth()));
		}

		if (left > seekView.getMeasuredWidth() + seekView.getScrollX() || right < seekView.getScrollX())
		{
			return right;
		}

		canvas.save();
		// Clipped to the given rect, so a pinned label never spills outside its track or clip.
		canvas.clipRect(rect);
		// The background is at most half opaque: alpha 1 gives 127.
		backPaint.setAlpha((int) (127.5f * alpha));
		tempRect.set(left, top, right, top + labelHeight);
		canvas.drawRoundRect(tempRect, corner, corner, backPaint);

		if (drawable != null)
		{
			// Icon height is the text size capped at the icon's intrinsic height, the width is
			// scaled to match, and the icon is centered vertically in the label.
			int   iconSize   = (int) Math.min(textPaint.getTextSize(), drawable.getIntrinsicHeight());
			int   iconWidth  = drawable.getIntrinsicWidth() * iconSize / drawable.getIntrinsicHeight();
			int   iconTop    = (int) (top + (labelHeight - iconSize) / 2f);
			int   iconLeft   = (int) (left + padding);
			int   iconRight  = iconLeft + iconWidth;
			int   iconBottom = iconTop + iconSize;
			drawable.setAlpha((int) (255 * alpha));
			drawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
			drawable.draw(canvas);
		}

		if (text != null)
		{
			// Text starts after the icon's drawn bounds plus textOffset, or at left plus padding
			// when there is no icon.
			int   textLeft   = drawable != null ? (int) (drawable.getBounds().right + textOffset) : (int) (left + padding);
			float textHeight = textPaint.getTextSize();
			// Four fifths of the text size is treated as the glyph height, and that band is
			// centered in the label with its bottom as the baseline: label height 16 and text size
			// 10 give textTop = top+4 and a baseline at top+12.
			float textTop    = (labelHeight - textHeight * 4f / 5f) / 2f + top;
			int   textBottom = (int) (textHeight * 4f / 5f + textTop);
			textPaint.setAlpha((int) (255 * alpha));
			canvas.drawText(text, textLeft, textBottom, textPaint);
		}

		canvas.restore();

		return right;
	}
}

/*
 * Draws each clip of the renderer's tracks as a plain thumbnail, with no transition shapes or
 * labels, and offers subclasses a per-clip hook and a color lookup. reset builds the stroke paint
 * and the sizes that subclasses can use; drawClipTransition then walks every track in order and
 * skips the active clip.
 */
package app.clip.render;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.seek.view.R;

import editor.timeline.clip.layout.TimelineDimens;
import app.video.render.track.AbstractTrackDrawer;
import app.video.render.track.TrackPresenter;
import app.video.render.track.TrackToucher;
import app.video.transition2.TransitionOverlay;
import app.timeline.keyframe.control.UpperDrawer;

import java.util.List;

/// Draws every clip of the tracks except the active one.
public abstract class ClipOutlineRenderer<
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
	 * Stroke and spacing values, all set in reset from the 2dp and 5dp dimensions; they are null
	 * or zero until reset runs.
	 */
	public Paint strokePaint;
	public float strokeWidth;
	public Rect tempRect2;
	public int   padding;

	/**
	 * Hook called after each clip is drawn, with the clip's rect; empty by default.
	 */
	public void onClipDrawn(Canvas canvas, CLIP clip, Clip active, Rect rect, float alpha)
	{
	}


	@Override
	public int getClipHeight()
	{
		return TimelineDimens.thumbnailTrackHeight;
	}

	@Override
	public ClipRect layoutClipRect(CLIP prev, CLIP clip, CLIP next, TRACK track, ClipRect rect)
	{
		return rect;
	}

	@Override
	public void reset()
	{
		Resources resources = context.getResources();

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(resources.getDimension(R.dimen.dp_2));

		tempRect2 = new Rect();
		strokeWidth = resources.getDimension(R.dimen.dp_2);
		padding = (int) resources.getDimension(R.dimen.dp_5);
	}

	public abstract Integer getClipColor(Class<? extends CLIP> clipClass);

	@Override
	public void drawClipTransition(Canvas canvas, Clip active, float alpha, UpperDrawer topDrawer, UpperDrawer bottomDrawer, TransitionOverlay trackOverlays)
	{

		List<Clip> visibleClips = layoutHelper.getVisibleClips();

		// Whenever the layout supplies a visible-clip list, this renderer draws nothing; only a
		// null list draws every track.
		if (visibleClips != null)
		{
			return;
		}

		// getClipRect refills this one ClipRect for each clip, so its contents hold only for the
		// current iteration.
		ClipRect rect = new ClipRect();
		for (TRACK track : getTracks())
		{
			List<CLIP> clips = track.getClips();

			for (int i = 0; i < clips.size(); i++)
			{
				CLIP clip = clips.get(i);

				if (clip == active)
				{
					continue;
				}

				getClipRect(clip, track, rect);
				Rect rect1 = rect.getRect();
				// A null callback is passed instead of the top and bottom drawers this method
				// receives.
				drawClipAtTime(canvas, clip, rect1, alpha, null);
				onClipDrawn(canvas, clip, active, rect1, alpha);
			}
		}
	}
}

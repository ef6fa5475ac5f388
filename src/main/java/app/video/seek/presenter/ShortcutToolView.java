/*
 * Draws the seek view's shortcut toolbar: a row of fast-bar icons with optional labels, an add
 * button and a volume toggle. release() loads drawables, text metrics and a launch counter, then
 * starts the hint fade; draw() lays out the items once the view has a width and paints them every
 * frame. startAlphaAnimation, AnimationStartTask and AlphaUpdateListener chain a delayed fade-in
 * and a later fade-out that lock the items while running. handleClick drives the add button's
 * scale animator.
 */
package app.video.seek.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.core.VideoUtils;
import app.timeline.master.MasterTrackDrawer;
import app.timeline.master.MasterTrackPanel;
import app.util.store.PreferenceStore;
import app.video.seek.anim.AnimHost;
import app.video.seek.anim.AnimMarker;
import app.video.seek.anim.FloatAnimator;
import app.video.seek.anim.SeekThumbAnimator;
import app.video.seek.presenter.fastbar.FastbarIndicator;
import app.video.seek.presenter.fastbar.FastbarItem;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.module.tool.ToolToucher;
import editor.timeline.clip.layout.TimelineDimens;
import java.util.List;
import video.seek.module.BaseSeekModule;

public class ShortcutToolView extends BaseSeekModule<ToolbarPresenter, ShortcutToolView, ToolToucher> implements ToolRenderer, AnimHost {
  public static final String INIT_COUNT_KEY =
      ShortcutToolView.class.getSimpleName().toUpperCase() + "_INIT_COUNT";
  /**
   * The hint fade runs only while the stored launch counter is below this.
   */
  private static final int MAX_INIT_COUNT = 5;
  public final int dp2;
  public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Rect tempRect = new Rect();
  /**
   * Scale animator for the add button; draw() reads its current value to shrink the icon.
   */
  public final AnimMarker animator = new FloatAnimator(0.0F, 0.2F, 150L, this);
  public final float dp31 =
      VideoUtils.appContext.getResources().getDimension(R.dimen.dp_31);
  public final float dp10 = VideoUtils.appContext.getResources().getDimension(R.dimen.dp_10);
  public FastbarIndicator shortcutBg;
  public boolean hintDismissed;

  public boolean animFinished;
  public boolean disabled = false;
  /**
   * Built fresh by each startAlphaAnimation call; AnimationStartTask starts it.
   */
  public ValueAnimator alphaAnimator;
  public Runnable animRunnable;
  /**
   * Delay in milliseconds before the fade-out is started, 15 s.
   */
  public int autoHideDelay = 15 * 1000;
  public int itemSpacing;
  public Drawable addDrawable;

  public Drawable volumeOpenDrawable;
  public Drawable volumeOffDrawable;
  public int textSize;
  public int iconSize;
  public boolean showAddButton = true;
  public boolean showVolume = true;
  public boolean volumeAnimating = false;

  {
    dp2 = (int) VideoUtils.appContext.getResources().getDimension(R.dimen.dp_2);

  }

  /**
   * Sets the locked flag on every item; true during the fade so draw() leaves the label alpha from
   * the animation untouched.
   */
  public static void setItemsEnabled(ShortcutToolView owner, boolean b) {
    for (FastbarItem fastbarItem : owner.presenter.items) {
      fastbarItem.locked = b;
    }
  }

  @Override
  public void release() {
    shortcutBg = new FastbarIndicator(seekView);
    // Counts calls in preferences: with a stored 4 the hint shows and 5 is written; on the next
    // call 5 >= 5 dismisses it and zeroes the offset.
    int initCount = PreferenceStore.getInstance(context).getInt(INIT_COUNT_KEY, 0);
    hintDismissed = initCount >= MAX_INIT_COUNT;
    if (hintDismissed)
      shortcutBg.offset = 0;
    else
      PreferenceStore.getInstance(context).putInt(INIT_COUNT_KEY, initCount + 1);

    addDrawable = ContextCompat.getDrawable(context, R.drawable.ic_video_add);
    volumeOpenDrawable =
        ContextCompat.getDrawable(context, R.drawable.ic_video_volume_open);
    volumeOffDrawable =
        ContextCompat.getDrawable(context, R.drawable.ic_video_volume_off);

    context.getString(R.string.open_volume);
    context.getString(R.string.close_volume);
    textPaint.setStyle(Paint.Style.FILL);

    // Label text is 9 sp and icons 18 dp; these sizes feed the volume rectangle and label drawing.
    textSize = VideoUtils.spToPx(9);
    iconSize = VideoUtils.dpToPxWithContext(context, 18.0F);
    VideoUtils.dpToPxWithContext(context, 4.0F);
    textPaint.setTextSize(textSize);
    textPaint.setColor(context.getResources().getColor(R.color.cc000000));
    itemSpacing = (int) dp31;
    // Schedules the fade-in; it only runs if the hint was not dismissed above.
    startAlphaAnimation(false);
  }

  @Override
  public void draw(Canvas canvas) {
    // Nothing is drawn, not even layout, while the presenter is enabled.
    if (presenter.enabled) {
      return;
    }
    // Layout runs until the background width is positive; if the view still measures 0 wide, width
    // stays 0 and layout repeats next frame.
    boolean calculated = shortcutBg.width > 0;
    if (!calculated) {
      // First pass sums the row width: half a spacing at each end plus a full spacing and the icon
      // width per item. With spacing 30 and two 40 px icons: 15, then 85, then 155, then 170.
      int l = itemSpacing / 2;
      List<FastbarItem> items = presenter.items;
      int t = VideoUtils.dpToPxWithContext(seekView.getContext(), 10.0F) + dp2;

      for (int i = 0; i < items.size(); i++) {
        FastbarItem item = items.get(i);
        item.indicator = shortcutBg;
        l = l + itemSpacing / 2;
        Rect iconBounds = item.getIconBounds();
        l = l + iconBounds.width() + itemSpacing / 2;
      }
      l = l + itemSpacing / 2;
      // Despite its name this is the row's left margin: a 1000 px view and a 170 px row give 415,
      // so the first icon starts at 415 + 15 + 15 = 445.
      int centerX = (int) ((seekView.getMeasuredWidth() - l) / 2f);
      l = centerX + itemSpacing / 2;

      for (int i = 0; i < items.size(); i++) {
        FastbarItem item = items.get(i);
        l = l + itemSpacing / 2;
        Rect bounds = item.getIconBounds();
        item.bounds = new Rect(l, t,
            bounds.width() + l, bounds.height() + t);
        l = l + bounds.width() + itemSpacing / 2;
      }

      shortcutBg.width = seekView.getMeasuredWidth();
    }
    if (disabled) {
      return;
    }
    // The background bounds are shifted by the view's scroll so the bar stays fixed on screen
    // while content scrolls.
    Rect bgRect = shortcutBg.getBounds();
    bgRect.offset(shortcutBg.view.getScrollX(), shortcutBg.view.getScrollY());
    shortcutBg.background.setBounds(bgRect);
    shortcutBg.background.draw(canvas);
    for (FastbarItem item : presenter.items) {
      Rect itemBounds = item.bounds;
      if (itemBounds == null) {
        continue;
      }
      FastbarIndicator indicator = item.indicator;
      if (indicator == null) {
        continue;
      }
      Rect area = new Rect(indicator.getBounds());
      item.tempRect.set(itemBounds);
      // Item bounds are relative to the indicator, so they are moved by its top-left before
      // drawing.
      item.tempRect.offset(area.left, area.top);
      Object icon = item.getIcon();
      Drawable iconDrawable;
      if (icon instanceof Drawable) {
        iconDrawable = (Drawable) icon;
      } else {
        if (!(icon instanceof SeekThumbAnimator)) {
          // Any icon that is neither a Drawable nor a SeekThumbAnimator is rejected.
          throw new IllegalArgumentException("error icon");
        }
        iconDrawable = ((SeekThumbAnimator) icon).currentDrawable;
      }
      Rect drawRect = item.tempRect;
      // Labels are drawn only while the indicator has a positive offset, i.e. during or after the
      // hint slide.
      if (indicator.offset > 0) {
        String text = item.getLabel();
        float textWidth = item.paint.measureText(text);
        int alpha = item.paint.getAlpha();
        if (!item.locked) {
          // An unlocked, disabled item has its label dimmed to 20%: alpha 255 becomes 51; the old
          // alpha is restored after drawing.
          item.paint.setAlpha(item.enabled ? alpha : (int) (alpha * 0.2));
        }
        float x = drawRect.centerX() - textWidth / 2;
        float bottom = drawRect.bottom;
        // The baseline sits |ascent| below the icon bottom plus 2 dp, so the label's glyph tops
        // start 2 dp under the icon.
        canvas.drawText(text, x,
            Math.abs(item.paint.getFontMetrics().ascent) + bottom + VideoUtils.dpToPx(2.0F), item.paint);
        item.paint.setAlpha(alpha);
      }
      // 51 is 20% of 255, the same dimming ratio as the labels.
      iconDrawable.setAlpha(item.enabled ? 255 : 51);
      iconDrawable.setBounds(item.tempRect);
      iconDrawable.draw(canvas);
    }
    if (showAddButton) {
      Rect clipAddButtonRect = getAddButtonRect();
      float value = ((FloatAnimator) animator).value;
      // Shrinks the button by the animator value split over both sides: a 60 px button at 0.2
      // loses 6 px per side, leaving 48.
      if (value != 1.0F) {
        clipAddButtonRect.inset((int) (clipAddButtonRect.width() * value / 2f),
            (int) (value * clipAddButtonRect.height() / 2f));
      }
      clipAddButtonRect.offset(seekView.getScrollX(), seekView.getScrollY());
      addDrawable.setBounds(clipAddButtonRect);
      addDrawable.draw(canvas);
    }
    // The volume toggle shows only while scrolled less than half the view width and a master track
    // exists or its animation is running.
    if (showVolume && seekView.getScrollX() < seekView.getMeasuredWidth() / 2 &&
        (presenter.hasMaster || volumeAnimating)) {
      Rect volumeRect = getVolumeRect();
      // Only the vertical scroll is applied, so the toggle moves horizontally with the timeline
      // content.
      volumeRect.offset(0, seekView.getScrollY());
      // Centres an iconSize-wide box horizontally and trims 4 dp top and bottom, which leaves
      // exactly iconSize in height given getVolumeRect's sizing.
      tempRect.set(volumeRect.left + (volumeRect.width() - iconSize) / 2,
          volumeRect.top + VideoUtils.dpToPxWithContext(seekView.getContext(), 4.0F),

          volumeRect.right - (volumeRect.width() - iconSize) / 2,
          volumeRect.bottom - VideoUtils.dpToPxWithContext(seekView.getContext(), 4.0F));
      // A visible presenter shows the volume-off icon, otherwise the volume-open icon.
      if (presenter.visible) {
        volumeOffDrawable.setBounds(tempRect);
        volumeOffDrawable.draw(canvas);
      } else {
        volumeOpenDrawable.setBounds(tempRect);
        volumeOpenDrawable.draw(canvas);
      }
    }
  }

  /**
   * Places the volume toggle left of the master track's beginning marker, or of the view centre
   * when there is none, with a 10 dp gap and one aligned thumb size wide.
   */
  public Rect getVolumeRect() {
    MasterTrackPanel mainTrackPanel = (MasterTrackPanel) timeline.getClipHandler(Master.class);
    Rect audioPanelRect = mainTrackPanel.getBounds();
    int height = TimelineDimens.alignedThumbSize();
    Rect dotRect = ((MasterTrackDrawer) mainTrackPanel.currentPainter).getBeginningRect();

    int index = dotRect != null ? dotRect.left : seekView.getMeasuredWidth() / 2;
    index += -VideoUtils.dpToPxWithContext(seekView.getContext(), 10.0F);
    int left = index - TimelineDimens.alignedThumbSize();
    // With height 48, icon 18 and 4 dp = 12 px, top = bottom - 45 and bottom = bottom - 3, a 42 px
    // box that draw() trims back to 18.
    int top =
        audioPanelRect.bottom - height + (height - iconSize) / 2 -
            VideoUtils.dpToPxWithContext(seekView.getContext(), 4.0F);
    int right = index;
    int bottom = audioPanelRect.bottom + VideoUtils.dpToPxWithContext(seekView.getContext(), 4.0F) -
        (height - iconSize) / 2;
    return new Rect(left, top, right, bottom);

  }


  /**
   * Only the first click-object kind is handled; area 0 plays the scale animation forward, any
   * other area snaps it to the end and plays it back.
   */
  public void handleClick(int clickArea, ToolToucher.CLICK_OBJ objType) {
    if (objType.ordinal() == 0) {
      if (clickArea == 0) {
        ((FloatAnimator) animator).animator.start();
      } else {
        FloatAnimator floatAnimator = (FloatAnimator) animator;
        floatAnimator.animator.end();
        floatAnimator.animator.reverse();
      }
    }
  }

  @Override
  public void setShowVolume(boolean showVolume) {
    this.showVolume = showVolume;
    seekView.invalidate();
  }

  @Override
  public void setVolumeAnimating(boolean volumeAnimating) {
    this.volumeAnimating = volumeAnimating;
    seekView.invalidateForAnim();
  }

  @Override
  public void disable() {
    disabled = true;
  }

  /**
   * Centres the add icon at its intrinsic size vertically in the strip of height getBottomOffset
   * at the bottom of the master panel, 10 dp from the view's right edge, in unscrolled
   * coordinates.
   */
  public Rect getAddButtonRect() {
    MasterTrackPanel mainTrackPanel = (MasterTrackPanel) timeline.getClipHandler(Master.class);
    Rect audioPanelRect = mainTrackPanel.getBounds();
    int bottomOffset = mainTrackPanel.getBottomOffset();
    // This overwrites the top of the rectangle returned by getBounds.
    audioPanelRect.top = audioPanelRect.bottom - bottomOffset;

    int middleY = (audioPanelRect.bottom + audioPanelRect.top) / 2;
    int right =
        seekView.getMeasuredWidth() - VideoUtils.dpToPxWithContext(seekView.getContext(), 10.0F);
    int left = right - addDrawable.getIntrinsicWidth();
    int top =
        (middleY - addDrawable.getIntrinsicHeight() / 2);
    int bottom = top + addDrawable.getIntrinsicHeight();
    return new Rect(left, top, right, bottom);
  }

  /**
   * Builds a 0-to-1 fade-in posted after 500 ms, or with forStop a 1-to-0 fade-out posted after
   * autoHideDelay; skipped once the hint is dismissed or a fade-out has finished.
   */
  public final void startAlphaAnimation(final boolean forStop) {
    if (!hintDismissed && !animFinished) {
      alphaAnimator =
          forStop ? ValueAnimator.ofFloat(1.0f, 0.0f) : ValueAnimator.ofFloat(0.0f, 1.0f);
      animRunnable = new AnimationStartTask(this);
      alphaAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animator) {
          ShortcutToolView.setItemsEnabled(ShortcutToolView.this, true);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
          // Only the end of a fade-out marks the chain finished; the fade-in end calls this method
          // with true and schedules the fade-out, and after it the flag stops any further fade.
          if (forStop) {
            animFinished = true;
          }
          ShortcutToolView.setItemsEnabled(ShortcutToolView.this, false);
          startAlphaAnimation(true);
        }
      });
      // Each call posts a new AnimationStartTask, which also adds another update listener to the
      // new animator.
      seekView.postDelayed(animRunnable, forStop ? (long) autoHideDelay : 500L);
    }
  }

  @Override
  public void setShowAddButton(boolean showAdd) {
    this.showAddButton = showAdd;
    seekView.invalidate();
  }

  @Override
  public int getIntrinsicHeight() {
    // A disabled toolbar reserves no height.
    if (disabled) return 0;
    return shortcutBg.background.getIntrinsicHeight();
  }
}

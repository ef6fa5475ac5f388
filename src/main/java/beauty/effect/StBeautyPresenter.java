/*
 * Extends the value-effect presenter with two things: analytics tracking when a beauty slider's
 * channel changes or it is dragged, and auto-adjustment of a list of effects from one
 * fixed-progress slider. Each override first lets the superclass do its work and only then acts.
 * Tracking fires only when the current effect is an StBeautyValueEffect, and both tracking calls
 * key their data by that effect's name.
 */
package beauty.effect;

import app.track.impl.TrackerHub;
import app.util.StringHelpers;
import app.video.beauty.effect.BaseEffect;
import app.video.beauty.slider.FixedProgressEffect;
import app.video.beauty.slider.ProgressEffect;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.ValueEffectPresenter;
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.bean.StBeautyValueEffect;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StBeautyPresenter extends ValueEffectPresenter {

  /**
   * Runs after the superclass has switched channel, so getCurrentEffect already reflects the new
   * selection before its name is sent as a "Beauty_Choose" event.
   */
  @Override
  public void onChannelChange(int channel, int value) {
    super.onChannelChange(channel, value);
    BaseEffect effect = this.getCurrentEffect();
    if (effect != null && effect instanceof StBeautyValueEffect) {
      String name = ((StBeautyValueEffect) effect).getName();
      HashMap map = StringHelpers.checkedSingletonMap(name, "channel", "channel", name);
      TrackerHub.instance.trackValues("Beauty_Choose", map);
    }
  }

  /**
   * Sends "Beauty_Drag" with the effect's name plus its apply percent under "number", read after
   * the superclass has handled the drag.
   */
  @Override
  public void onDrag(float percent, boolean start) {
    super.onDrag(percent, start);
    BaseEffect effect = this.getCurrentEffect();
    if (effect != null && effect instanceof StBeautyValueEffect) {
      String name = ((StBeautyValueEffect) effect).getName();
      float applyPercent = effect.getApplyPercent();
      Map map = StringHelpers.checkedPairMap(name, "channel", "channel", name);
      map.put("number", applyPercent);
      TrackerHub.instance.trackValues("Beauty_Drag", map);
    }
  }

  /**
   * Does nothing unless autoVe is a FixedProgressEffect. On the first call the slider is reset to
   * its initial progress and each effect is reset before it is adjusted.
   */
  @Override
  public void applyEffect(ProgressEffect autoVe, List<? extends BaseEffect> ves, boolean first) {

    Intrinsics.checkNotNullParameter(autoVe, "autoVe");
    Intrinsics.checkNotNullParameter(ves, "ves");
    if(autoVe instanceof FixedProgressEffect) {
      if(first) {
        autoVe.setCurrentProgress(((FixedProgressEffect) autoVe).initialProgress);
      }

      for(BaseEffect e : ves) {
        // Effects with zero auto progress are never adjusted; on the first call they are only
        // reset to their anchor.
        if(e.getAutoProgress() == 0F) {
          if(first) {
            e.resetToAnchor();
          }
          continue;
        }
        if(first) {
          e.resetToAuto();
        }
        // Each effect gets the slider's offset from its start. For example, with initial progress
        // 50 and apply progress 70, adjustEffectAuto receives 20. On later calls no reset happens
        // first.
        e.adjustEffectAuto(((FixedProgressEffect) autoVe).getApplyProgress()-((FixedProgressEffect) autoVe).initialProgress);

      };

    }

  }

  /**
   * Only checks its arguments for null and hands off to the superclass; nothing is added here.
   */
  @Override
  public void onValueEffectApplied(Clip clip, ValueEffectPresenter.ActionEnum action) {
    Intrinsics.checkNotNullParameter(clip, "clip");
    Intrinsics.checkNotNullParameter(action, "action");
    super.onValueEffectApplied(clip, action);

  }
}

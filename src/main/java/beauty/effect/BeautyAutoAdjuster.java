/*
 * Declares how beauty effects are auto-adjusted on a clip, with results returned through Kotlin
 * callbacks that take either a list of clips or a single clip, plus a release step.
 */
package beauty.effect;

import app.video.beauty.effect.BaseEffect;

import com.eltator.library.video.bean.clip.Clip;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public interface BeautyAutoAdjuster  {

  void autoAdjust(Clip clip, List<? extends BaseEffect> ves,Function1<? super List<? extends Clip>, Unit> tail);

  void adjustToClip(Clip clip, List<? extends BaseEffect> ves ,boolean replace,Function1<? super Clip, Unit> tail);

  void release();
}

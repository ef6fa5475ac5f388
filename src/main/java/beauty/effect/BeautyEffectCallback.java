package beauty.effect;

import app.beauty.makeup.MakeupRefreshListener;

import kotlin.Metadata;

/**
 * Calls from the beauty panel for value changes, channel switches, drags and finishing.
 */
@Metadata
public interface BeautyEffectCallback {
  void setValue(int value);

  void applyEffect(MakeupRefreshListener refreshListener);

  void onChannelChange(int channel, int value);

  void onFinish();

  void onDrag(float value, boolean callback);
}

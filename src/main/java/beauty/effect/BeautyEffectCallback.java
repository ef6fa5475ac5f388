/*
 * Declares what a beauty panel receives from its controls: set values, channel switches, drags and
 * an optional finish that does nothing by default.
 */
package beauty.effect;

import app.beauty.makeup.MakeupRefreshListener;


public interface BeautyEffectCallback {
  void setValue(int value);

  void bindView(MakeupRefreshListener refreshListener);

  void onChannelChange(int channel, int value);

  default void onFinish() {
  }

  void onDrag(float value, boolean callback);
}

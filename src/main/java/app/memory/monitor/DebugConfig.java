/*
 * Gives the debug-mode flag through a singleton holder that reads its value from a ValueHolder
 * keyed by the interface class.
 */
package app.memory.monitor;

import app.dex.Holder;
import app.dex.ValueHolder;

public interface DebugConfig {

  boolean isDebugMode();

  DebugConfigHolder holder = DebugConfigHolder.INSTANCE;

  final class DebugConfigHolder implements Holder<DebugConfig> {

    public static final DebugConfigHolder INSTANCE = new DebugConfigHolder();

    public final ValueHolder<DebugConfig> delegate = new ValueHolder<>(DebugConfig.class);

    public DebugConfig getConfig() {
      Object config = delegate.value;
      // Throws NullPointerException until a config has been set, so ActivityRefTracker.track fails
      // before then.
      if (config == null) {
        throw new NullPointerException();
      }
      return (DebugConfig) config;
    }
  }
}

/*
 * Static shortcuts over one shared LogImpl; info, warn and error pass priorities 4, 5 and 6 with
 * no throwable.
 */
package app.logging;

import logs.lib.core.logging.impl.LogImpl;

public class LogFacade {

  public static final LogImpl impl = new LogImpl();

  /**
   * Same instance as impl.
   */
  public static final LogImpl logger = impl;

  public static void info(String tag, String message) {
    impl.log(4, tag, null, message);
  }

  public static void error(String tag, String message) {
    impl.log(6, tag, null, message);
  }

  public static void warn(String tag, String message) {
    impl.log(5, tag, null, message);
  }

}

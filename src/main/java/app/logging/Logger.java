package app.logging;

public interface Logger {

  boolean isLoggable(int priority, String tag);
/*
priority -
  The priority of the message.
tag -
  The tag you would like to appear in the log
  message - The actual message you would like to log.
  t       - An exception to log
   */
  void log(int priority, String tag, String message, Throwable t);

  /**
   * Writes a message under a tag, with no priority or exception argument.
   */
  void write(String tag, String msg);

}

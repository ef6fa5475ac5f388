/*
 * Checked IOException subtype, so callers must catch or declare it; constructors pass a message or
 * cause straight to IOException.
 */
package versa.recognize.pool.excption;

import java.io.IOException;

public class VersaFileException extends IOException {
  public VersaFileException() {
  }

  public VersaFileException(String message) {
    super(message);
  }

  public VersaFileException(Throwable e) {
    super(e);
  }
}

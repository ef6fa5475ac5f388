/*
 * Unchecked base exception whose constructors forward an optional message or cause to
 * RuntimeException; VersaCameraEstimateBadCase extends it.
 */
package versa.recognize.pool.excption;

public class VersaRuntimeException extends RuntimeException {
  public VersaRuntimeException() {
  }

  public VersaRuntimeException(String msg) {
    super(msg);
  }

  public VersaRuntimeException(Throwable e) {
    super(e);
  }
}

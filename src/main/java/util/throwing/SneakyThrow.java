package util.throwing;

/**
 * Throws any throwable, checked or not, without declaring it.
 */
public class SneakyThrow {

  public static <R> R throwUnchecked(Throwable ex) {
    // throwSneaky always throws, so this never returns
    throwSneaky(ex);
    return null;
  }

  private static <R,T extends Throwable> R throwSneaky(Throwable ex) {
    try {
      @SuppressWarnings("unchecked")
      Throwable tEx = (T) ex;
      throw tEx;
    }
    catch (Throwable thrown) {
      // T is inferred as RuntimeException here, so the caught throwable, checked or not, leaves
      // without any throws clause.
      throw rethrow(thrown);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T{
    @SuppressWarnings("unchecked")
    T tEx = (T) ex;
    throw tEx;
  }
}

/*
 * Unchecked exception whose message names the unavailable feature by the given class's simple
 * name.
 */
package versa.recognize.pool.excption;

public class FeatureUnSupportException extends RuntimeException {
    public FeatureUnSupportException(Class<?> clazz) {
        super(clazz.getSimpleName() + " feature unavailable");
    }
}

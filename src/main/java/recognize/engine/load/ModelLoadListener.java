/*
 * Empty type for loadDetailsListener; callers cast back to LoadDetailsListener.
 */
package recognize.engine.load;

public interface ModelLoadListener {
}

/*
 * Hook pair that attaches and later detaches a listener.
 */
package app.transition.cache;

public interface CtGlobalCallback {
    void register();

    void unregister();
}

/*
 * Holds one BlockingFuture reference in a final field, set once at construction.
 */
package app.tordevia;

public final class FutureHolder {
    public final BlockingFuture future;

    public FutureHolder(BlockingFuture future) {
        this.future = future;
    }
}

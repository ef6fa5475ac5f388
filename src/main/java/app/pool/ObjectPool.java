/*
 * Generic pool contract: acquire an object by width and height, then recycle or discard it, or
 * release the pool.
 */
package app.pool;

public interface ObjectPool<T extends Object> {
    T acquire(int width, int height);

    void release();

    void recycle(T res);
    void discard(T res);
}

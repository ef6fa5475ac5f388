/*
 * Single query that reports whether its implementer is still alive.
 */
package app.lifecycle;

// 生命周期
public interface Liveness {

    boolean isAlive();
}

package mask.gl;

import android.opengl.EGLContext;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The texture upload sessions, one per EGL context that draws masks. Renderers add and remove
 * sessions under the write lock; uploads look theirs up under the read lock.
 */
public final class GlContextRegistry {
    public static final GlContextRegistry INSTANCE = new GlContextRegistry();

    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public static final ConcurrentHashMap<EGLContext, GlContextSession> sessions = new ConcurrentHashMap<>();

    private GlContextRegistry() {
    }
}

/*
 * Creates non-daemon, normal-priority threads named from a prefix, a per-factory pool number and a
 * per-factory thread count, so threads from different pools can be told apart by name.
 */
package app.recognize.thread;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    /**
     * Shared by all factories; each new factory takes the next number, starting at 1.
     */
    public static final AtomicInteger poolNumber = new AtomicInteger(1);

    public final ThreadGroup group;
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final String namePrefix;

    public NamedThreadFactory(String prefix) {
        Intrinsics.checkNotNullParameter(prefix, "prefix");
        // Threads join the security manager's group when one is installed, otherwise the creating
        // thread's group.
        SecurityManager s = System.getSecurityManager();
        this.group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        // Example: if the first factory created uses prefix "seg", its threads are named
        // seg-1-thread-1, seg-1-thread-2 and so on, and a second factory gives seg-2-thread-1.
        this.namePrefix = prefix + "-" +
                poolNumber.getAndIncrement() +
                "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        Intrinsics.checkNotNullParameter(r, "r");
        Thread thread = new Thread(this.group, r,
                namePrefix + this.threadNumber.getAndIncrement(),
                0);
        // A new thread inherits daemon status and priority from the thread that creates it, so
        // both are reset here.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;
    }
}

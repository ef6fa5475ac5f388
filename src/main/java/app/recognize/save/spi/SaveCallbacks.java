package app.recognize.save.spi;

import java.util.Set;

public interface SaveCallbacks {
    /**
     * One deferred write step, whose run may throw any exception.
     */
    interface SaveTask {
        void run() throws Exception;
    }

    class IdSets {
        public Set<Integer> firstIds;
        public Set<Integer> secondIds;
    }
}

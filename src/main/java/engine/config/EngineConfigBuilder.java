/*
 * Fluent builder contract: each setter returns the builder for chaining, create() prepares the
 * model files, and build() turns the result into a ThreadEngineConfig.
 */
package engine.config;

import versa.recognize.pool.bean.ThreadEngineConfig;
import versa.recognize.pool.excption.VersaFileException;

public interface EngineConfigBuilder {
    EngineConfigBuilder setNumThreads(int numThreads);

    EngineConfigBuilder setWarmUp(boolean loadProcess);

    ThreadEngineConfig build();

    EngineConfigBuilder setThreadSafe(boolean threadSafe);

    EngineConfigBuilder create() throws VersaFileException;

    EngineConfigBuilder setParallel(boolean useMultithread);

    EngineConfigBuilder setThreadCount(int threadCount);
}

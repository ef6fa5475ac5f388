/*
 * Callback that BaseEngine.setState calls with every new engine state.
 */
package versa.recognize.build.engine;

public interface IEngineStateListener {
    void onStateChange(EngineStateEnum stateEnum);
}

/*
 * Engine life-cycle states; BaseEngine.isAlive treats only ALIVE as alive.
 */
package versa.recognize.build.engine;

public enum EngineStateEnum {
    DEATH, MAKING, RELEASING, ALIVE
}

/*
 * Callback receiving the effect time of each frame drawn by OpenGlTextureFilter.
 */
package app.gl.texturepool;


public interface TimeListener {

    void onEffectTime(long time);

}

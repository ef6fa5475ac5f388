/*
 * Mutable viewport width and height pair, 640 by 480 unless set through the second constructor or
 * the setters.
 */
package versa.recognize.pool.tracking3d;

/**
 * 相机配置
 */

public class CameraConfig {
    /**
     * 相机参数 - 屏幕宽
     */
    private int vpw = 640;
    /**
     * 相机参数 - 屏幕高
     */
    private int vph = 480;
    public CameraConfig () {}
    /**
     * No range check is made: zero or negative sizes are stored as given.
     */
    public CameraConfig(int vpw, int vph) {
        this.vpw = vpw;
        this.vph = vph;
    }
    public int getVph() {
        return vph;
    }
    public int getVpw() {
        return vpw;
    }
    public void setVph(int vph) {
        this.vph = vph;
    }

    public void setVpw(int vpw) {
        this.vpw = vpw;
    }
}

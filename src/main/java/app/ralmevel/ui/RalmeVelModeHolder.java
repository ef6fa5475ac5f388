/*
 * Read and write access to the current mode; writes carry an animation flag.
 */
package app.ralmevel.ui;

import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode;


public interface RalmeVelModeHolder {
    RalmeVelMode getMode();

    void setMode(RalmeVelMode ralmeVelMode, boolean animated);
}

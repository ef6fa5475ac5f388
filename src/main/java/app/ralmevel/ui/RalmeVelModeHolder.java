package app.ralmevel.ui;

import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode;

import i.Metadata;

/**
 * Reads and sets the current mode; setMode also takes whether to animate.
 */
@Metadata
public interface RalmeVelModeHolder {
    RalmeVelMode getMode();

    void setMode(RalmeVelMode ralmeVelMode, boolean animated);
}

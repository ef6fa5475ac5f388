/*
 * Handles the completion pop-up's menu choice by enum ordinal: ordinal 1 exports the video and
 * ordinal 0 exports the record. Each case first calls ProSubscribeChecker.openSubscribePage with
 * its own code and the same label. When that call returns true, the export is skipped. Any other
 * ordinal does nothing.
 */
package app.ralmevel;

import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;
import com.eltator.vanilla.activity.ralmevel.pop.RalmeVelCompletePop;

import app.pro.subscribe.ProSubscribeChecker;

import kotlin.jvm.internal.Intrinsics;

public final class RalmeVelCompleteListener implements RalmeVelCompletePop.MenuClickListener {
    public final RalmeVelActivity activity;

    public RalmeVelCompleteListener(RalmeVelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(RalmeVelCompletePop.RalmeVelMenuClipType type, boolean isPro) {
        Intrinsics.checkNotNullParameter(type, "type");
        switch (type.ordinal()) {
            case 1: {
                // A true result means the subscribe page took over, so this click ends without
                // exporting.
                if (ProSubscribeChecker.INSTANCE.openSubscribePage(this.activity, isPro, 65541, "文字快剪", null, null)) {
                    return;
                }

                RalmeVelActivity activity = this.activity;
                int initialIndex = RalmeVelActivity.INITIAL_INDEX;
                activity.exportVideo();

                return;
            }

            // This is the last case, so control simply leaves the switch after exportRecord.
            case 0: {
                if (ProSubscribeChecker.INSTANCE.openSubscribePage(this.activity, isPro, 65540, "文字快剪", null, null)) {
                    return;
                }

                RalmeVelActivity activity = this.activity;
                int initialIndex = RalmeVelActivity.INITIAL_INDEX;
                activity.exportRecord();
            }
        }
    }
}

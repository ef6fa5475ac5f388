/*
 * Picker callback for the background color menu. It stores the pick in the menu's selectedColor,
 * which confirm and cancel compare against savedColor. It previews the color by running a
 * ChangeBgColorAction through the presenter's sync manager. It then notes the color as "#" plus
 * its lowercase hex, e.g. "#ff00ff00" for opaque green.
 */
package video.menu.background.color;

import com.eltator.vanilla.activity.video.menu.layer.backgroundcolor.ChangeBgColorAction;
import com.eltator.vanilla.widget.ColorUncheckablePicker;

import app.video.edit.action.VideoEditPresenter;

import kotlin.jvm.internal.Intrinsics;

public final class BgColorPickListener implements ColorUncheckablePicker.ColorSelectListener {
    public final BackgroundColorMenu owner;

    @Override
    public final void onColorSelected(int color) {
        BackgroundColorMenu backgroundColorMenu = owner;
        backgroundColorMenu.selectedColor = color;

        VideoEditPresenter instruction = backgroundColorMenu.mInstruction;
        Intrinsics.checkNotNullParameter(instruction, "<this>");
        instruction.getSyncManager().runSynced(new ChangeBgColorAction(instruction, color));

        StringBuilder colorText = new StringBuilder();
        colorText.append('#');
        colorText.append(Integer.toHexString(backgroundColorMenu.selectedColor));
        backgroundColorMenu.noteOptionNoTarget(colorText.toString(), true);
    }

    public BgColorPickListener(BackgroundColorMenu backgroundColorMenu) {
        owner = backgroundColorMenu;
    }
}

/*
 * Confirm-or-cancel menu for the background color. Opening it starts a "CHANGE_BG_COLOR" layer on
 * the presenter and remembers the current background color in savedColor. Picks go to
 * BgColorPickListener, which previews each color and updates selectedColor. Confirm applies the
 * layer; cancel, or a dismiss after neither, restores savedColor. Confirm and cancel send a
 * tracking event only when the chosen color differs from the saved one.
 */
package video.menu.background.color;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundInstructionKt;
import com.eltator.vanilla.widget.ColorUncheckablePicker;

import app.video.util.VideoUtils;
import app.editor.clip.action.EditorActionListener;
import app.video.edit.action.VideoEditPresenter;
import app.editor.menu.PopLayerManager;
import app.video.layer.download.ConfirmCancelLayer;
import app.track.impl.TrackerHub;
import app.util.StringHelpers;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BackgroundColorMenu extends ConfirmCancelLayer {
    public ColorUncheckablePicker colorPicker;
    /**
     * Background color at the time the menu opened; cancel and an unconfirmed dismiss restore it.
     */
    public int savedColor;
    public int selectedColor;
    /**
     * Set by both confirm and cancel so that a later dismiss does not restore the color again.
     */
    public boolean confirmed = false;

    public BackgroundColorMenu(String name, PopLayerManager host, VideoEditPresenter instruction, EditorActionListener listener) {
        super(name, host, instruction, listener);
    }

    @Override
    public View createView(AppCompatActivity activity) {
        TrackerHub.instance.trackEvent("BG_Click");
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_menu_background_color, null);

        VideoEditPresenter videoInstruction = this.mInstruction;
        Intrinsics.checkNotNullParameter(videoInstruction, "<this>");
        VideoUtils.addLayer(videoInstruction, "CHANGE_BG_COLOR");

        View findViewById = view.findViewById(R.id.colorPicker);
        ColorUncheckablePicker colorUncheckablePicker = (ColorUncheckablePicker) findViewById;
        this.colorPicker = colorUncheckablePicker;
        colorUncheckablePicker.init(new BgColorPickListener(this));

        // Read before any pick, so both revert paths restore the color the menu opened with.
        this.savedColor = this.mInstruction.seekPresenter.getBackgroundColor();
        this.selectedColor = this.savedColor;
        ColorUncheckablePicker colorUncheckablePicker2 = this.colorPicker;
        colorUncheckablePicker2.setCurrentCheckColor(this.mInstruction.seekPresenter.getBackgroundColor());
        StringBuilder sb = new StringBuilder();
        sb.append('#');
        // Hex of the full ARGB int without leading zeros: opaque red 0xFFFF0000 gives "#ffff0000",
        // and fully transparent black gives "#0".
        sb.append(Integer.toHexString(this.selectedColor));
        noteOptionNoTarget(sb.toString(), true);
        return view;
    }

    @Override
    public List<Class<?>> canSelectClipClasses() {
        // Empty list: no clip class is offered for selection.
        return new ArrayList<>();
    }

    @Override
    public String getDesc(AppCompatActivity appCompatActivity) {
        return appCompatActivity.getString(R.string.background_color_preview_item_name);
    }

    @Override
    public boolean needSelectedClip() {
        return false;
    }

    @Override
    public void onCancel() {
        this.confirmed = true;
        BackgroundInstructionKt.cancelBgColor(this.mInstruction, this.savedColor);
        // The event fires only if a pick changed the color; picking the saved color again sends
        // nothing.
        if (this.selectedColor != this.savedColor) {
                String formatSelectedColor = formatSelectedColor();
            // The formatted color is passed to the helper that builds the event's value map.
            HashMap checkedSingletonMap = StringHelpers.checkedSingletonMap(formatSelectedColor, "formattedColor", "channel", formatSelectedColor);

            TrackerHub.instance.trackValues("BG_Cancel", checkedSingletonMap);
        }
    }

    @Override
    public void onConfirm() {
        this.confirmed = true;
        VideoEditPresenter videoInstruction = this.mInstruction;
        Intrinsics.checkNotNullParameter(videoInstruction, "<this>");
        Intrinsics.checkNotNullParameter(videoInstruction, "<this>");
        // Keeps the previewed color by applying the layer opened in createView.
        VideoUtils.applyLayer(videoInstruction, "CHANGE_BG_COLOR");
        if (this.selectedColor != this.savedColor) {
                String formatSelectedColor = formatSelectedColor();
            HashMap checkedSingletonMap = StringHelpers.checkedSingletonMap(formatSelectedColor, "formattedColor", "channel", formatSelectedColor);
            TrackerHub.instance.trackValues("BG_Tick", checkedSingletonMap);
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Only a dismiss without confirm or cancel reverts; otherwise the color was already
        // settled.
        if (!this.confirmed) {
            BackgroundInstructionKt.cancelBgColor(this.mInstruction, this.savedColor);
        }
    }

    @Override
    public boolean unCoverTimelineView() {
        return false;
    }

    /**
     * Formats the RGB channels and drops alpha: 0xFF336699 gives "red:51,green:102,blue:153".
     */
    public final String formatSelectedColor() {
        int red = Color.red(this.selectedColor);
        int green = Color.green(this.selectedColor);
        int blue = Color.blue(this.selectedColor);
        StringBuilder sb = new StringBuilder();

        sb.append("red:%d,green:%d,blue:%d");
        return String.format(sb.toString(), Arrays.copyOf(new Object[]{Integer.valueOf(red), Integer.valueOf(green), Integer.valueOf(blue)}, 3));
    }
}

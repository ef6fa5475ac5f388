/*
 * Popup built on PopupWindowHelper whose layout binding is inflated from the given activity during
 * construction. It defines the two menu choices, continue and video export, and a callback that
 * reports which one was picked and whether to close. The constructor fixes cancelable to true.
 */
package com.eltator.vanilla.activity.ralmevel.pop;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import com.eltator.vanilla.AppConfigManager;
import com.eltator.vanilla.databinding.LayoutRalmeVelCompletePopBinding;

import ui.popup.PopupWindowHelper;

public final class RalmeVelCompletePop extends PopupWindowHelper {

    public final AppCompatActivity activity;
    public final LayoutRalmeVelCompletePopBinding binding;
    /**
     * Not set by the constructor, so it stays null until a caller assigns it.
     */
    public MenuClickListener listener;
    public final boolean cancelable;
    public final boolean darkModeEnabled;

    public enum RalmeVelMenuClipType {
        /**
         * 继续操作
         */
        CONTINUE,
        /**
         * 视频导出
         */
        EXPORT_VIDEO,
    }

    public interface MenuClickListener {
        /**
         * close tells the receiver whether the popup should be dismissed along with the chosen
         * action.
         */
        void onMenuClick(RalmeVelMenuClipType clipType, boolean close);
    }

    public RalmeVelCompletePop(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
        // Inflated with no parent view, so the layout is not attached to any container here.
        final LayoutRalmeVelCompletePopBinding binding = LayoutRalmeVelCompletePopBinding.inflate(LayoutInflater.from(activity));
        this.binding = binding;
        this.cancelable = true;
        // The quick cut's pro switch is read only once, at construction, so later changes to the
        // setting don't reach this popup.
        this.darkModeEnabled = AppConfigManager.getInstance().isProFunctional;
    }
}

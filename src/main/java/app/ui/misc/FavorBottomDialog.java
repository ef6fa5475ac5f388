/*
 * Builds a bottom-sheet dialog that offers edit, delete and dismiss actions for one
 * FavorCollection. The constructor inflates the layout and binds its views. Callers then set
 * showEdit, showDelete and listener and call setupWindow, which shows or hides the two action
 * views, attaches the three click listeners and styles the window. The click listeners read
 * listener only when tapped, so it may be set after setupWindow, but both flags are read inside
 * setupWindow and must be set before it.
 */
package app.ui.misc;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.share.R;
import com.eltator.vanilla.activity.album.bean.FavorCollection;
import com.eltator.vanilla.databinding.LayoutMenuFavorListSettingBinding;

import app.ui.misc.dialog.BaseDialog;

public final class FavorBottomDialog extends BaseDialog {
    public final LayoutMenuFavorListSettingBinding binding;
    public final FavorCollection favorCollection;
    public FavorActionListener listener;
    public boolean showDelete;
    public boolean showEdit;

    public FavorBottomDialog(Context context, FavorCollection favorCollection2) {
        super(context);

        this.favorCollection = favorCollection2;

        // Before each lookup its id is stored in i, so if a view is missing the exception below
        // names the first absent one; the layout is inflated without a parent.
        View inflate = LayoutInflater.from(context).inflate(2131493157, null, false);
        int i = R.id.cancel;
        TextView textView = (TextView) inflate.findViewById(R.id.cancel);
        if (textView != null) {
            i = 2131296552;
            TextView textView2 = (TextView) inflate.findViewById(2131296552);
            if (textView2 != null) {
                i = 2131297194;
                TextView textView3 = (TextView) inflate.findViewById(2131297194);
                if (textView3 != null) {
                    LayoutMenuFavorListSettingBinding settingBinding = new LayoutMenuFavorListSettingBinding((LinearLayout) inflate, textView, textView2, textView3);
                    this.binding = settingBinding;
                    return;
                }
            }
        }
        // Reached only when one of the three views is missing; the dialog is never built without
        // all of them.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    public final FavorBottomDialog setupWindow() {
        LayoutMenuFavorListSettingBinding settingBinding = binding;
        LinearLayout linearLayout = settingBinding.rootLayout;

        // 0 is VISIBLE and 8 is GONE, so each action view appears only when its flag is true at
        // this call.
        settingBinding.menuView.setVisibility(showEdit ? 0 : 8);
        binding.countView.setVisibility(showDelete ? 0 : 8);
        binding.menuView.setOnClickListener(new FavorEditClickListener(this));
        binding.countView.setOnClickListener(new FavorDeleteClickListener(this));
        binding.titleView.setOnClickListener(new FavorDismissClickListener(this));
        // The window is styled after setContentView; each getWindow result is checked, and a null
        // window skips that step.
        setContentView(linearLayout);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(2131886333);
        }
        Window window2 = getWindow();
        if (window2 != null) {
            window2.setGravity(Gravity.BOTTOM);
        }
        Window window3 = getWindow();
        if (window3 != null) {
            View decorView = window3.getDecorView();
            if (decorView != null) {
                decorView.setPadding(0, 0, 0, 0);
            }
        }
        Window window4 = getWindow();
        if (window4 != null) {
            window4.setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window window5 = getWindow();
        WindowManager.LayoutParams attributes;
        if (window5 == null) {
            attributes = null;
        } else {
            attributes = window5.getAttributes();
        }
        if (attributes != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the sheet spans the full width and is
            // as tall as its content.
            attributes.width = -1;
        }
        if (attributes != null) {
            attributes.height = -2;
        }
        if (attributes != null) {
            // Assigning flags replaces every flag the window had with this single value rather
            // than adding to them.
            attributes.flags = 2;
        }
        if (attributes != null) {
            attributes.dimAmount = 0.5f;
        }
        Window window6 = getWindow();
        if (window6 != null) {
            window6.setAttributes(attributes);
        }
        return this;
    }

    /**
     * onDelete receives the collection's resource id, onEdit the whole collection.
     */
    public interface FavorActionListener {
        void onDelete(String str);

        void onEdit(FavorCollection favorCollection);
    }
}

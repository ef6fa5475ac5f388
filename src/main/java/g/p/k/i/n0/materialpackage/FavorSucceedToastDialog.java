/*
 * Shows a bottom-aligned, full-width, undimmed dialog with a message naming a package, and
 * dismisses it after three seconds unless it is dismissed sooner. Tapping its title hands off,
 * through PackageOpenClickListener, to the TransformMaterialPackageDialog created together with
 * this dialog.
 */
package g.p.k.i.n0.materialpackage;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.dialog.TransformMaterialPackageDialog;
import com.eltator.vanilla.databinding.ActivityFavorSucceedToastBinding;

import app.util.store.MainHandler;
import app.ui.misc.dialog.BaseDialog;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class FavorSucceedToastDialog extends BaseDialog {
    public final AppCompatActivity activity;

    public final TransformMaterialPackageDialog dialog;

    /**
     * A single runnable instance, so that dismiss() removes exactly the delayed task that was
     * posted.
     */
    public final Runnable dismissTask = new DismissRunnable(this);

    public FavorSucceedToastDialog(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
        this.activity = appCompatActivity;
        this.dialog = new TransformMaterialPackageDialog(appCompatActivity);
    }

    /**
     * An empty or null packageName falls back to the default package string before it is formatted
     * into the message. The method returns this for chaining.
     */
    public final FavorSucceedToastDialog showToast(String resourceId, int position, String packageName) {
        final ActivityFavorSucceedToastBinding binding = ActivityFavorSucceedToastBinding.inflate(LayoutInflater.from(getContext()));
        String string = this.activity.getResources().getString(R.string.favor_material_default_package);
        if (TextUtils.isEmpty(packageName)) {
            packageName = string;
        }
        binding.messageText.setText(this.activity.getResources().getString(R.string.favor_material_success_message, new Object[]{packageName}));
        // resourceId and position are carried along so that FavorClickHandler receives them when
        // the package list opens.
        binding.titleText.setOnClickListener(new PackageOpenClickListener(this, resourceId, position));
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.IntroDialogAnimation);
        }
        Window window2 = getWindow();
        if (window2 != null) {
            window2.setGravity(Gravity.BOTTOM);
        }
        Window window3 = getWindow();
        if (window3 != null) {
            window3.setBackgroundDrawableResource(17170445);
        }
        Window window4 = getWindow();
        if (window4 != null) {
            window4.setDimAmount(0.0f);
        }
        Window window5 = getWindow();
        WindowManager.LayoutParams attributes = window5 == null ? null : window5.getAttributes();
        if (attributes != null) {
            attributes.width = UIUtil.getScreenWidth(getContext());
        }
        show();
        // Posted after show(); 3000 ms later DismissRunnable calls dismiss().
        MainHandler.Holder.INSTANCE.handler.postDelayed(this.dismissTask, 3000);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes any auto-dismiss that is still pending, so a manual dismiss is not followed by a
        // second one.
        MainHandler.Holder.INSTANCE.handler.removeCallbacks(this.dismissTask);
    }
}

/*
 * Applies the observed lock state to the collection screen. The lock icon and the view pager swap
 * visibility, and the material stores the flag. A locked state also dismisses the transition view
 * and registers a window layout listener tied to the unlock input field.
 */
package app.album.fragment.listener;

import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewKt;
import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.album.fragment.RemoteMaterialCollectionFragment;
import com.eltator.vanilla.databinding.FragmentRemoteMaterialCollectionBinding;

import app.log.AppLog;
import app.material.unlock.KeyboardLayoutListener;
import app.material.unlock.KeyboardLayoutState;

public class RemoteCollectionLockObserver implements Observer {
    public final RemoteMaterialCollectionFragment fragment;

    public RemoteCollectionLockObserver(RemoteMaterialCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        Boolean locked = (Boolean) value;
        AppLog.debug("查询数据库", "锁定状态: " + locked);
        ViewKt.setVisible(fragment.binding.enterUnlockBinding.lockIcon, locked);
        // setInvisible keeps the pager's layout space while it is hidden, whereas
        // setVisible(false) would remove it.
        ViewKt.setInvisible(fragment.binding.viewPager, locked);

        // The download click listener reads this flag to refuse locked materials with a toast.
        fragment.material.setLocalLocked(locked);

        if (locked) {
            fragment.binding.transitionView.dismiss();

            KeyboardLayoutState keyboardHelper = fragment.keyboardHelper;
            FragmentRemoteMaterialCollectionBinding binding = fragment.binding;
            EditText inputText = binding.enterUnlockBinding.inputText;
            CoordinatorLayout rootLayout = binding.rootLayout;
            // 监听器只创建一次，之后复用
            if (keyboardHelper.layoutListener == null) {
                // The listener is bound to this input field and root layout when first built, and
                // later locked events reuse that same binding.
                keyboardHelper.layoutListener = new KeyboardLayoutListener(keyboardHelper, inputText, rootLayout);
            }
            // Registered on the decor view tree of the helper's activity, so it runs on every
            // global layout of the whole window.
            keyboardHelper.mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardHelper.layoutListener);
        }
    }
}

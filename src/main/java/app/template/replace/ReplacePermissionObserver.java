/*
 * LiveData observer for the template replace activity. On each change it checks the app-wide
 * GlobalViewModel, and when that view model says the policy should be shown, it requests storage
 * read and write permissions. The request carries a ReplaceTemplateInitTask built from the
 * activity and its binding.
 */
package app.template.replace;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.core.AppUtils;
import app.util.weakref.WeakRefDeduper;

import com.eltator.vanilla.databinding.ActivityUseTemplateReplaceBinding;
import com.eltator.vanilla.template.activity.UseTemplateReplaceActivity;
import com.eltator.vanilla.template.business.model.UseTemplateRequest;
import com.eltator.vanilla.viewmodel.GlobalViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ReplacePermissionObserver implements Observer {
    public final UseTemplateReplaceActivity activity;
    public final ActivityUseTemplateReplaceBinding binding;

    public ReplacePermissionObserver(UseTemplateReplaceActivity activity, ActivityUseTemplateReplaceBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public final void onChanged(Object object) {
        UseTemplateReplaceActivity this_ = activity;
        ActivityUseTemplateReplaceBinding $this_apply = binding;
        // The value must be a WeakRefDeduper, or the cast throws ClassCastException. It is not read
        // after the cast.
        WeakRefDeduper permissionHint = (WeakRefDeduper) object;
        UseTemplateRequest useTemplateRequest = UseTemplateReplaceActivity.pendingRequest;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        // The view model comes from the application-level store owner, so its state is shared
        // across activities rather than tied to this screen.
        GlobalViewModel globalViewModel = new ViewModelProvider(AppUtils.applicationStoreOwner, AppUtils.modelFactory).get(GlobalViewModel.class);
        Intrinsics.checkNotNullExpressionValue(globalViewModel, "ViewModelProvider(AppUtils.applicationStoreOwner, AppUtils.modelFactory).get(\n                    GlobalViewModel::class.java\n            )");
        // When shouldShowPolicy is false nothing happens: no permission request and no setup task
        // for this change.
        if ((globalViewModel).shouldShowPolicy()) {
            // ReplaceTemplateInitTask runs the setup once the storage permissions are granted.
            this_.requestPermissions(new ReplaceTemplateInitTask(this_, $this_apply), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        }
    }
}

/*
 * Binds the login screen's views to a LoginAndSettingsViewModel and keeps a bitmask of which
 * inputs changed, so each pass touches only the affected views. Setting the view model, or a
 * change in its user name, avatar URL or token field, or in the included settings binding, ORs a
 * bit into mDirtyFlags and requests a rebind. executeBindings then takes and clears the mask under
 * the lock, re-reads the changed fields, re-registers observers and pushes text, avatar and
 * visibility to the views. The included settings layout gets the same view model and lifecycle
 * owner, and its bindings run after this binding's own.
 */
package com.eltator.vanilla.databinding;

import android.util.Patterns;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.legacy.widget.Space;
import androidx.lifecycle.LifecycleOwner;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.sign.viewmodel.LoginAndSettingsViewModel;
import com.eltator.vanilla.widget.VersaAvatarView;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    /**
     * Declares one included layout, layout_login_settings, whose binding sits in slot 11 inside
     * root slot 0.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression, mapped to slots 12 to 14 so mapBindings can
     * find them.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Pending-change bits: 1 user name, 2 avatar URL, 4 token flag, 8 settings binding, 16 view
     * model, 32 full invalidation.
     */
    public long mDirtyFlags;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextView nameText2;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView agreementText;

    static {
        // 15 is the total slot count and matches the count passed to mapBindings.
        ViewDataBinding.IncludedLayouts include = new ViewDataBinding.IncludedLayouts(15);
        include.setIncludes(0, new String[] { "layout_login_settings" }, new int[] { 11 }, new int[] { R.layout.layout_login_settings });
        sIncludes = include;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.logo_settings, 12);
        sViewsWithIds.put(R.id.name_settings, 13);
        sViewsWithIds.put(R.id.icon_settings, 14);
    }

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // mapBindings walks the root view and returns 15 entries indexed by slot, which the
        // private constructor casts into typed fields.
        this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        // Local field count 4 covers observer indices 0 to 3, the ones onFieldChange dispatches;
        // slot 11 is the included settings binding.
        super(dataBindingComponent, root, 4, (ImageView) bindings[12], (LayoutLoginSettingsBinding) bindings[11],
                (ImageView) bindings[13], (ImageView) bindings[14], (VersaAvatarView) bindings[8], (Space) bindings[9],
                (TextView) bindings[7], (TextView) bindings[10], (TextView) bindings[5], (View) bindings[1]);
        // All bits set, so nothing looks clean before invalidateAll narrows the mask to 32.
        mDirtyFlags = -1;
        // Links the included binding to this one as its parent.
        setContainedBinding(settingsLayout);
        // Each bound view's tag is cleared once mapBindings has used it to locate the view.
        avatarView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        logoImage = (ImageView) bindings[2];
        logoImage.setTag(null);
        nameText2 = (TextView) bindings[3];
        nameText2.setTag(null);
        hintText = (TextView) bindings[4];
        hintText.setTag(null);
        agreementText = (TextView) bindings[6];
        agreementText.setTag(null);
        spacer.setTag(null);
        nameText.setTag(null);
        accountText.setTag(null);
        actionText.setTag(null);
        dividerView.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The included binding gets the same owner, so both observe with one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        settingsLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        // Same lock that every writer of mDirtyFlags uses.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts too, because this binding's executeBindings runs it.
        if (settingsLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 lies in every mask executeBindings tests (0x31, 0x32, 0x34, 0x30), so the
            // next pass refreshes every view; plain assignment is enough because all finer bits
            // would be covered anyway.
            mDirtyFlags = 32L;
        }
        settingsLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the view model; any other id returns false to show it was not accepted.
        if (1 == variableId) {
            setViewModel((LoginAndSettingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginAndSettingsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 16 is in every read mask, so a new view model re-reads all three fields and is
            // passed on to the settings layout.
            mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration: 0 user name, 1 avatar URL, 2
        // token flag, 3 settings binding; unknown indices return false.
        switch (localFieldId) {
        case 0:
            return onChangeViewModelField0(fieldId);
        case 1:
            return onChangeViewModelField1(fieldId);
        case 2:
            return onChangeViewModelField2(fieldId);
        case 3:
            return onChangeSettingsBinding(fieldId);
        }
        return false;
    }

    public final boolean onChangeViewModelField0(int fieldId) {
        // Only fieldId 0, a change of the whole observable, marks bit 1 and triggers a rebind;
        // other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelField1(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelField2(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeSettingsBinding(int fieldId) {
        // Bit 8 is in none of the masks executeBindings tests; it only keeps hasPendingBindings
        // true until the next pass runs the include through executeBindingsOn.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Taking and clearing the mask under the lock means a change arriving mid-pass sets fresh
        // bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean viewModelHasTokenField = null;
        java.lang.String viewModelUserNameField = null;
        java.lang.String viewModelAvatarUrlField = null;
        int viewModelHasTokenFieldViewGONEViewVISIBLE = 0;
        LoginAndSettingsViewModel viewModel = this.mViewModel;
        int viewModelHasTokenFieldViewVISIBLEViewGONE = 0;

        // 0x37 is any of user name, avatar, token, view model or full invalidation.
        if ((dirtyFlags & 0x37L) != 0) {
            // 0x31 is user name, view model or full invalidation; after an avatar-only change
            // (mask 2) this is skipped, and the text write below is skipped by the same mask.
            if ((dirtyFlags & 0x31L) != 0) {
                // read viewModel != null ? viewModel.userNameField : null
                ObservableField<java.lang.String> userNameField = (viewModel != null) ? viewModel.getUserNameField() : null;
                // Moves the observer to the current field, or drops it when the field is null, so
                // a replaced view model's old field stops triggering rebinds.
                updateRegistration(0, userNameField);
                viewModelUserNameField = (userNameField != null) ? userNameField.get() : null;
            }

            if ((dirtyFlags & 0x32L) != 0) {
                // read viewModel != null ? viewModel.avatarUrlField : null
                ObservableField<java.lang.String> avatarUrlField = (viewModel != null) ? viewModel.getAvatarUrlField() : null;
                updateRegistration(1, avatarUrlField);
                viewModelAvatarUrlField = (avatarUrlField != null) ? avatarUrlField.get() : null;
            }

            if ((dirtyFlags & 0x34L) != 0) {
                // read viewModel != null ? viewModel.hasTokenField : null
                ObservableField<java.lang.Boolean> hasTokenField = (viewModel != null) ? viewModel.getHasTokenField() : null;
                updateRegistration(2, hasTokenField);
                viewModelHasTokenField = (hasTokenField != null) ? hasTokenField.get() : null;

                // safeUnbox turns a null Boolean into false, so a missing view model or field is
                // treated as having no token.
                if (ViewDataBinding.safeUnbox(viewModelHasTokenField)) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                }

                // read ViewDataBinding.safeUnbox(viewModelHasTokenField) ? View.GONE : View.VISIBLE
                viewModelHasTokenFieldViewGONEViewVISIBLE = ((ViewDataBinding.safeUnbox(viewModelHasTokenField)) ? (View.GONE) : (View.VISIBLE));
                // read ViewDataBinding.safeUnbox(viewModelHasTokenField) ? View.VISIBLE : View.GONE
                viewModelHasTokenFieldViewVISIBLEViewGONE = ((ViewDataBinding.safeUnbox(viewModelHasTokenField)) ? (View.VISIBLE) : (View.GONE));
            }
        }

        // 0x30: the view model was replaced or everything was invalidated.
        if ((dirtyFlags & 0x30L) != 0) {
            this.settingsLayout.setViewModel(viewModel);
        }

        // A null URL, or a string that Patterns.WEB_URL does not match, such as plain words,
        // clears the avatar.
        if ((dirtyFlags & 0x32L) != 0) {
            // only a valid web URL is loaded, anything else clears the avatar
            if (viewModelAvatarUrlField != null && Patterns.WEB_URL.matcher(viewModelAvatarUrlField).matches()) {
                avatarView.loadAvatar(viewModelAvatarUrlField);
            } else {
                avatarView.clearAvatar();
            }
        }

        // With a token, logo, nameText2, hint, nameText, action and divider are GONE and
        // agreement, spacer and account are VISIBLE; without one, the reverse.
        if ((dirtyFlags & 0x34L) != 0) {
            this.logoImage.setVisibility(viewModelHasTokenFieldViewGONEViewVISIBLE);
            this.nameText2.setVisibility(viewModelHasTokenFieldViewGONEViewVISIBLE);
            this.hintText.setVisibility(viewModelHasTokenFieldViewGONEViewVISIBLE);
            this.agreementText.setVisibility(viewModelHasTokenFieldViewVISIBLEViewGONE);
            this.spacer.setVisibility(viewModelHasTokenFieldViewVISIBLEViewGONE);
            this.nameText.setVisibility(viewModelHasTokenFieldViewGONEViewVISIBLE);
            this.accountText.setVisibility(viewModelHasTokenFieldViewVISIBLEViewGONE);
            this.actionText.setVisibility(viewModelHasTokenFieldViewGONEViewVISIBLE);
            this.dividerView.setVisibility(viewModelHasTokenFieldViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The user name is written into agreementText.
            TextViewBindingAdapter.setText(this.agreementText, viewModelUserNameField);
        }
        // Runs last, after setViewModel above, so the include sees the new view model in the same
        // pass.
        executeBindingsOn(settingsLayout);
    }
}

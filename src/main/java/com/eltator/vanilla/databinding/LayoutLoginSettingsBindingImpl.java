/*
 * Binds a LoginAndSettingsViewModel to the settings layout: its cache size text goes into
 * valueText and its version text into mboundView1. setViewModel and the two observable-field
 * callbacks each set one bit in mDirtyFlags and ask for a rebind. executeBindings later takes and
 * clears those bits under synchronized(this), re-registers listeners on the fields it reads and
 * updates only the texts whose bits are set. invalidateAll sets a bit that forces both texts to
 * refresh.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.eltator.vanilla.activity.sign.viewmodel.LoginAndSettingsViewModel;

public class LayoutLoginSettingsBindingImpl extends LayoutLoginSettingsBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots 3 to 8 of the nine-slot array; slots 0 to 2 are the root,
        // mboundView1 and valueText, whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296686, 3);
        sViewsWithIds.put(2131296689, 4);
        sViewsWithIds.put(2131296698, 5);
        sViewsWithIds.put(2131296702, 6);
        sViewsWithIds.put(2131296688, 7);
        sViewsWithIds.put(2131296699, 8);
    }
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final TextView mboundView1;

    public LayoutLoginSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private LayoutLoginSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable slots: slot 0 for the cache size field and slot 1 for the
        // version field, as registered in executeBindings.
        super(bindingComponent, root, 2
            , (FrameLayout) bindings[3]
            , (FrameLayout) bindings[7]
            , (FrameLayout) bindings[4]
            , (FrameLayout) bindings[5]
            , (FrameLayout) bindings[8]
            , (FrameLayout) bindings[6]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tags on the views found by tag, then requests the first full bind.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 satisfies both the 0xd and 0xe masks in executeBindings, so both texts are
                // set on the next bind.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is the view model; other ids leave state unchanged and return false.
        if (1 == variableId) {
            setViewModel((LoginAndSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginAndSettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both masks, so a new view model refreshes both texts and moves both
            // field listeners to the new model's fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateRegistration calls in executeBindings: slot 0 is the cache
        // size field, slot 1 the version field.
        switch (localFieldId) {
            case 0 : {
                ObservableField<?> viewModelNameField = (ObservableField<?>) object;
                return onChangeViewModelNameField(fieldId);
            }
            case 1 : {
                ObservableField<?> viewModelValueField = (ObservableField<?>) object;
                return onChangeViewModelValueField(fieldId);
            }
        }
        return false;
    }
    public final boolean onChangeViewModelNameField(int fieldId) {
        // field id 0 stands for a change of every property
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as the other callback: only field id 0 counts, setting bit 0x2 so the version text
     * is rebound.
     */
    public final boolean onChangeViewModelValueField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that arrives while views are being
            // updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginAndSettingsViewModel viewModel = mViewModel;
        String viewModelVersionFieldGet = null;
        String viewModelCacheSizeFieldGet = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // Example: after only the version field changes, dirtyFlags is 0x2, so this 0xd block
            // is skipped, only the 0xe block runs, and valueText is left untouched.
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<String> viewModelCacheSizeField = null;
                if (viewModel != null) {
                    viewModelCacheSizeField = viewModel.getCacheSizeField();
                }
                // Moves the slot 0 listener to the current field; with a null view model the field
                // is null and valueText is set to null.
                updateRegistration(0, viewModelCacheSizeField);
                if (viewModelCacheSizeField != null) {
                    viewModelCacheSizeFieldGet = viewModelCacheSizeField.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<String> viewModelVersionField = null;
                if (viewModel != null) {
                    // When the view model is null or versionField.getValue() yields null, slot 1
                    // is given null and mboundView1 is set to null.
                    viewModelVersionField = viewModel.versionField.getValue();
                }
                updateRegistration(1, viewModelVersionField);
                if (viewModelVersionField != null) {
                    viewModelVersionFieldGet = viewModelVersionField.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelVersionFieldGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.valueText, viewModelCacheSizeFieldGet);
        }
    }
    // bit 0x1: cache size field, bit 0x2: version field, bit 0x4: view model, bit 0x8: full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

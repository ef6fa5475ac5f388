/*
 * Drives the photo album screen from the view model's selectAlreadyField. Setting the view model,
 * a change in that field or invalidateAll sets a bit in mDirtyFlags and requests a rebind;
 * executeBindings takes and clears the mask, re-registers on the field and reads it once. From
 * that one flag it picks the visibility of six views, the album icon drawable and the clear-button
 * text, then applies all of them together.
 */
package com.eltator.vanilla.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.photoselect.viewmodel.UpdateAvatarViewModel;

public class ActivityPhotoAlbumBindingImpl extends ActivityPhotoAlbumBinding {

    /**
     * Only photo_list is id-only, in slot 7; slots 1 to 6 are views with binding expressions.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Bits: 1 selectAlreadyField changed, 2 view model set, 4 full invalidation.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.photo_list, 7);
    }

    public ActivityPhotoAlbumBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // Eight slots: root at 0, bound views 1 to 6, list at 7; no includes.
        this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivityPhotoAlbumBindingImpl(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        // Local field count 1: only selectAlreadyField is observed, at index 0.
        super(dataBindingComponent, root, 1, (FrameLayout) bindings[5], (FragmentContainerView) bindings[6],
                (ImageView) bindings[2], (ImageView) bindings[4], (RecyclerView) bindings[7], (TextView) bindings[3],
                (TextView) bindings[1]);
        // All bits set until invalidateAll replaces them with 4.
        mDirtyFlags = -1;
        container.setTag(null);
        fragmentContainer.setTag(null);
        imgAlbum.setTag(null);
        imgBack.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        tvClear.setTag(null);
        tvTitle.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is inside the 0x7 mask, so the next pass refreshes every view.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Here the view model's variable id is 2; other ids return false.
        if (2 == variableId) {
            setViewModel((UpdateAvatarViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable UpdateAvatarViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 falls in 0x7, so a new model re-reads the field and re-registers its observer.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only index 0, the selectAlreadyField registration, is handled; other indices return
        // false.
        switch (localFieldId) {
        case 0:
            return onChangeViewModelFlag(fieldId);
        }
        return false;
    }

    public final boolean onChangeViewModelFlag(int fieldId) {
        // fieldId 0 means the observable itself changed and sets bit 1; other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes during the pass schedule another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UpdateAvatarViewModel viewModel = this.viewModel;
        int viewModelFlagViewGONEViewVISIBLE = 0;
        boolean viewModelFlag = false;
        int viewModelFlagViewINVISIBLEViewVISIBLE = 0;
        Drawable viewModelFlagAniDrawableJavaLangObjectAniDrawableAniDrawable = null;
        String viewModelFlagContainerAndroidStringClearContainerAndroidStringContinue = null;
        int viewModelFlagViewVISIBLEViewGONE = 0;

        // 0x7 holds all three bits, so any pending change recomputes every view; there is no finer
        // split.
        if ((dirtyFlags & 0x7L) != 0) {
            // read viewModel != null ? viewModel.selectAlreadyField : null
            ObservableField<Boolean> selectAlreadyField = (viewModel != null) ? viewModel.getSelectAlreadyField() : null;

            // Moves the observer to the current field, or drops it if the view model or field is
            // null.
            updateRegistration(0, selectAlreadyField);

            // A null view model, field or value unboxes to false, giving the unselected state:
            // container, back and title visible; fragment container and clear text gone.
            viewModelFlag = ViewDataBinding.safeUnbox(selectAlreadyField != null ? selectAlreadyField.get() : null);
            if (viewModelFlag) {
                dirtyFlags |= 0x10L;
                dirtyFlags |= 0x40L;
                dirtyFlags |= 0x100L;
                dirtyFlags |= 0x400L;
                dirtyFlags |= 0x1000L;
            } else {
                dirtyFlags |= 0x8L;
                dirtyFlags |= 0x20L;
                dirtyFlags |= 0x80L;
                dirtyFlags |= 0x200L;
                dirtyFlags |= 0x800L;
            }
            viewModelFlagViewGONEViewVISIBLE = viewModelFlag ? View.GONE : View.VISIBLE;
            // INVISIBLE keeps the title's layout space while hidden, unlike GONE.
            viewModelFlagViewINVISIBLEViewVISIBLE = viewModelFlag ? View.INVISIBLE : View.VISIBLE;
            // The drawable is resolved through AppCompatResources with imgAlbum's context; the
            // flag picks one of two resource ids.
            viewModelFlagAniDrawableJavaLangObjectAniDrawableAniDrawable = AppCompatResources.getDrawable(this.imgAlbum.getContext(), viewModelFlag ? 2131231013 : 2131231103);
            // The string is looked up from tvClear's resources on each pass, chosen by the flag.
            viewModelFlagContainerAndroidStringClearContainerAndroidStringContinue = this.tvClear.getResources().getString(viewModelFlag ? 2131821360 : 2131820805);
            viewModelFlagViewVISIBLEViewGONE = viewModelFlag ? View.VISIBLE : View.GONE;
        }
        // Same mask as the read block, so all seven writes use the values just computed; when the
        // flag is true, container and imgBack are GONE, tvTitle INVISIBLE, fragmentContainer and
        // tvClear VISIBLE.
        if ((dirtyFlags & 0x7L) != 0) {
            this.container.setVisibility(viewModelFlagViewGONEViewVISIBLE);
            this.fragmentContainer.setVisibility(viewModelFlagViewVISIBLEViewGONE);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgAlbum, viewModelFlagAniDrawableJavaLangObjectAniDrawableAniDrawable);
            this.imgBack.setVisibility(viewModelFlagViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvClear, viewModelFlagContainerAndroidStringClearContainerAndroidStringContinue);
            this.tvClear.setVisibility(viewModelFlagViewVISIBLEViewGONE);
            this.tvTitle.setVisibility(viewModelFlagViewINVISIBLEViewVISIBLE);
        }
    }
}

/*
 * Binds a FavorCollection to a list row. Setting the collection sets a dirty bit and requests a
 * rebind; executeBindings later copies the collection's cover URL, author portrait, author name
 * and material count into the views. mDirtyFlags is the shared state and is guarded by
 * synchronized(this). Bit 0x1 means the collection changed and bit 0x2 means a full refresh;
 * either bit triggers the whole update. The constructor maps the inflated views, clears their tags
 * and then calls invalidateAll, so the first executeBindings call finds a bit set.
 */
package com.eltator.vanilla.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import app.core.VideoUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class LayoutMaterialPackageItemBindingImpl extends LayoutMaterialPackageItemBinding {

    /**
     * Maps two view ids to binding-array slots 5 and 6, so mapBindings places the views with those
     * ids there.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131296534, 5);
        sViewsWithIds.put(2131296533, 6);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public LayoutMaterialPackageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array from the view tree: slot 0 is the root layout, slots 5
        // and 6 come from the id table, and the remaining slots hold the views that are bound.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private LayoutMaterialPackageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because no observable fields are watched, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Tags on the bound views and on the root are cleared once mapBindings has located them;
        // setRootTag then marks the root for this binding.
        this.previewImage.setTag(null);
        this.selectIcon.setTag(null);
        this.countText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sizeText.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first pass fills every view even before a collection
        // is set; with none set, the count shows "0".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 alone is enough, because executeBindings tests both
                // bits together with mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted; any other id returns false, so the caller knows it was
        // not applied.
        if (3 == variableId) {
            setFavorCollection((com.eltator.vanilla.activity.album.bean.FavorCollection) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFavorCollection(@Nullable com.eltator.vanilla.activity.album.bean.FavorCollection FavorCollection) {
        // The reference is written outside the lock and only the dirty bit is set under it;
        // notifyPropertyChanged(3) reaches listeners before the rebind is queued.
        this.mFavorCollection = FavorCollection;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing in one locked step means that a setFavorCollection arriving
        // mid-pass sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String favorCollectionResourceAuthorName = null;
        java.lang.String favorCollectionResourceCoverUrl = null;
        java.lang.String favorCollectionResourceAuthorHeadPortrait = null;
        int favorCollectionMaterialCount = 0;
        java.lang.String stringValueOfFavorCollectionMaterialCount = null;
        com.eltator.vanilla.activity.album.bean.FavorCollection favorCollection = this.mFavorCollection;

        // Either bit recomputes every value; there is no per-field partial update.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null collection, every string stays null and the count stays 0.
                if (favorCollection != null) {
                    // read favorCollection.resourceAuthorName
                    favorCollectionResourceAuthorName = favorCollection.getResourceAuthorName();
                    // read favorCollection.resourceCoverUrl
                    favorCollectionResourceCoverUrl = favorCollection.getResourceCoverUrl();
                    // read favorCollection.resourceAuthorHeadPortrait
                    favorCollectionResourceAuthorHeadPortrait = favorCollection.getResourceAuthorHeadPortrait();
                    // read favorCollection.materialCount
                    favorCollectionMaterialCount = favorCollection.getMaterialCount();
                }


                // read ("") + (favorCollection.materialCount)
                stringValueOfFavorCollectionMaterialCount = ("") + (favorCollectionMaterialCount);
        }
        // Same mask as the compute block, so views are written only in a pass that also computed
        // the values.
        if ((dirtyFlags & 0x3L) != 0) {

            // The cover goes into previewImage through VideoUtils, with the same drawable resource
            // passed as both of the last two arguments.
            VideoUtils.loadCoverImage(this.previewImage, favorCollectionResourceCoverUrl, AppCompatResources.getDrawable(this.previewImage.getContext(), 2131231485), AppCompatResources.getDrawable(this.previewImage.getContext(), 2131231485));
            // Placeholder and error for the icon use that same drawable resource.
            Drawable placeholderDrawable = AppCompatResources.getDrawable(this.selectIcon.getContext(), 2131231485);
            Drawable errorDrawable = AppCompatResources.getDrawable(this.selectIcon.getContext(), 2131231485);
            // load the author head portrait into the icon, applying the transformation at each step
            CircleCrop transformation = new CircleCrop();
            // The Glide request is tied to the icon's Context, and the portrait string is passed
            // to load as it is, null included.
            RequestBuilder<Drawable> avatarRequest = Glide.with(this.selectIcon.getContext()).asDrawable();
            avatarRequest = avatarRequest.load(favorCollectionResourceAuthorHeadPortrait);
            avatarRequest.transform(transformation).error(errorDrawable).transform(transformation).placeholder(placeholderDrawable).transform(transformation).into(this.selectIcon);
            // Example: materialCount 12 becomes "12" in countText; sizeText receives the author
            // name, which is null when no collection is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, stringValueOfFavorCollectionMaterialCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sizeText, favorCollectionResourceAuthorName);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x2.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): favorCollection
        flag 1 (0x2L): null
    flag mapping end*/
}

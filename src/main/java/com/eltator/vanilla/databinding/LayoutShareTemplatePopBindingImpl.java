/*
 * Concrete popup binding that maps eleven view slots from the inflated tree and drives their
 * visibility from showMain and showFooter. Each setter writes its field, ORs in a dirty bit,
 * notifies observers and requests a rebind. executeBindings then copies and clears the dirty mask
 * under the lock and applies VISIBLE or GONE only to the group whose bits are set. invalidateAll
 * sets 0x4, which lies in both group masks, so the next pass refreshes every view.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.ui.R;

public class LayoutShareTemplatePopBindingImpl extends LayoutShareTemplatePopBinding {

  /**
   * Only slot 10 is found by view id; mapBindings fills the other slots from the tags it reads on
   * the views.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 10);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final AppCompatTextView deleteText;
  @NonNull
  public final AppCompatTextView editText;
  @NonNull
  public final AppCompatTextView previewText;

  public LayoutShareTemplatePopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 11 covers slots 0 to 10, which the private constructor unpacks by index.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }
  private LayoutShareTemplatePopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[10]
        , (View) bindings[3]
        , (AppCompatImageView) bindings[8]
        , (AppCompatImageView) bindings[6]
        , (AppCompatImageView) bindings[1]
        , (AppCompatImageView) bindings[4]
        , (AppCompatTextView) bindings[2]
        );
    // Each mapped view's tag is cleared once mapBindings has used it to place that view.
    this.dividerView.setTag(null);
    this.editImage.setTag(null);
    this.footerImage.setTag(null);
    this.footerText.setTag(null);
    this.previewImage.setTag(null);
    this.deleteImage.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.deleteText = (AppCompatTextView) bindings[5];
    this.deleteText.setTag(null);
    this.editText = (AppCompatTextView) bindings[7];
    this.editText.setTag(null);
    this.previewText = (AppCompatTextView) bindings[9];
    this.previewText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is not either setter's bit, but it falls inside both the 0x5 footer mask and the 0x6
        // main mask, so both visibility blocks run.
        mDirtyFlags = 0x4L;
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
    // Ids 9 and 8 are the same values the setters pass to notifyPropertyChanged; a null variable
    // for either id fails when it is unboxed to boolean, and any other id returns false.
    if (9 == variableId) {
      setShowFooter((Boolean) variable);
    }
    else if (8 == variableId) {
      setShowMain((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setShowFooter(boolean ShowFooter) {
    // Writes the value, sets bit 0x1 under the lock, notifies listeners of property 9, then
    // schedules a rebind; several setter calls before the rebind runs can be applied in one
    // executeBindings pass.
    this.showFooter = ShowFooter;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }
  @Override
  public void setShowMain(boolean ShowMain) {
    // Same sequence as setShowFooter, using bit 0x2 and property id 8.
    this.showMain = ShowMain;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Copying and zeroing the mask under the lock means a setter called during this pass sets a
    // fresh bit for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean showFooter = this.showFooter;
    boolean showMain = this.showMain;
    int showFooterViewVISIBLEViewGONE = 0;
    int showMainViewVISIBLEViewGONE = 0;

    // Mask 0x5 is the footer bit 0x1 plus the invalidateAll bit 0x4; for example, after
    // setShowFooter(true) alone the mask is 0x1, so this block yields VISIBLE, both 0x6 blocks are
    // skipped, and the main views keep their current visibility.
    if ((dirtyFlags & 0x5L) != 0) {
      if((dirtyFlags & 0x5L) != 0) {
        if(showFooter) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }

        // showFooter ? View.VISIBLE : View.GONE
        showFooterViewVISIBLEViewGONE = ((showFooter) ? (View.VISIBLE) : (View.GONE));
    }
    // Mask 0x6 is the main bit 0x2 plus 0x4; setShowMain(false) alone gives 0x2 here and produces
    // GONE.
    if ((dirtyFlags & 0x6L) != 0) {
      if((dirtyFlags & 0x6L) != 0) {
        if(showMain) {
            dirtyFlags |= 0x40L;
        }
        else {
            dirtyFlags |= 0x20L;
        }
      }

        // showMain ? View.VISIBLE : View.GONE
        showMainViewVISIBLEViewGONE = ((showMain) ? (View.VISIBLE) : (View.GONE));
    }
    // Seven views follow showMain; GONE also removes them from layout, so the constraint layout
    // reflows around them.
    if ((dirtyFlags & 0x6L) != 0) {
      this.dividerView.setVisibility(showMainViewVISIBLEViewGONE);
      this.editImage.setVisibility(showMainViewVISIBLEViewGONE);
      this.previewImage.setVisibility(showMainViewVISIBLEViewGONE);
      this.deleteText.setVisibility(showMainViewVISIBLEViewGONE);
      this.editText.setVisibility(showMainViewVISIBLEViewGONE);
      this.previewText.setVisibility(showMainViewVISIBLEViewGONE);
      this.deleteImage.setVisibility(showMainViewVISIBLEViewGONE);
    }
    // Only the footer image and footer text follow showFooter.
    if ((dirtyFlags & 0x5L) != 0) {
      this.footerImage.setVisibility(showFooterViewVISIBLEViewGONE);
      this.footerText.setVisibility(showFooterViewVISIBLEViewGONE);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds a user-info screen to a SetUserInfoViewModel. The view model's nickname, user-info and
 * bindBlibili observables are registered as local fields 0, 1 and 2, and a change to any of them
 * sets a dirty bit. executeBindings snapshots and clears the bits under the lock, rereads only the
 * observables whose bits are set, and then writes the nickname, user id, avatar, a status string
 * and a button's visibility. setViewModel marks bit 0x8 and invalidateAll marks bit 0x10; either
 * one forces all three groups to be reread.
 */
package com.eltator.vanilla.databinding;

import android.util.Patterns;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.eltator.share.R;
import com.eltator.vanilla.activity.sign.viewmodel.SetUserInfoViewModel;
import com.eltator.vanilla.net.model.sign.LoginResult;
import com.eltator.vanilla.widget.VersaUpdateAvatarView;

public class ActivitySetuserBindingImpl extends ActivitySetuserBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Keys are view ids, R.id.tv_title being one of them, and values are slots 6 to 15 of the
    // sixteen-slot bindings array. Slots 0 to 5 are not listed in this table.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296919, 6);
    sViewsWithIds.put(R.id.tv_title, 7);
    sViewsWithIds.put(2131297632, 8);
    sViewsWithIds.put(2131296861, 9);
    sViewsWithIds.put(2131296701, 10);
    sViewsWithIds.put(2131296920, 11);
    sViewsWithIds.put(2131296700, 12);
    sViewsWithIds.put(2131296687, 13);
    sViewsWithIds.put(2131297684, 14);
    sViewsWithIds.put(2131297741, 15);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final TextView userIdText;
  @NonNull
  public final TextView statusText;

  /**
   * Bit 0x1 marks the nickname field, 0x2 the user info, 0x4 bindBlibili, 0x8 a replaced view
   * model and 0x10 a full invalidate. Bits 0x20 to 0x100 are only ever set on the local copy
   * inside executeBindings. The field starts at -1, so all bits are dirty.
   */
  public long mDirtyFlags = -1L;

  public ActivitySetuserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
  }
  private ActivitySetuserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 3 is the number of observed local fields, matching the registration ids 0, 1 and 2 used
    // in executeBindings.
    super(bindingComponent, root, 3
        , (VersaUpdateAvatarView) bindings[1]
        , (FrameLayout) bindings[13]
        , (FrameLayout) bindings[12]
        , (FrameLayout) bindings[10]
        , (ImageView) bindings[5]
        , (ImageView) bindings[9]
        , (ImageView) bindings[6]
        , (ImageView) bindings[11]
        , (TextView) bindings[8]
        , (TextView) bindings[14]
        , (TextView) bindings[2]
        , (TextView) bindings[7]
        , (TextView) bindings[15]
        );
    // The views that receive values in executeBindings have their tags cleared once mapBindings
    // has located them.
    this.avatarView.setTag(null);
    this.bindBlibiliButton.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.userIdText = (TextView) bindings[3];
    this.userIdText.setTag(null);
    this.statusText = (TextView) bindings[4];
    this.statusText.setTag(null);
    this.nicknameText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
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
        // Only variable id 6 is accepted, cast to SetUserInfoViewModel; a value of another type
        // makes the cast throw. Any other id returns false, so the caller learns the variable was
        // not set.
        if (6 == variableId) {
            setViewModel((SetUserInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  /**
   * Stores the view model and sets bit 0x8. The next executeBindings then rereads all three
   * observables from the new model and re-registers them. The method also notifies listeners of
   * property id 6 and schedules a rebind.
   */
  @Override
  public void setViewModel(@Nullable SetUserInfoViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each local field id leads to the observable registered under that id in executeBindings.
    // Only fieldId 0 sets a dirty bit and returns true. Any other fieldId, or an unknown local
    // field id, returns false and marks nothing.
    switch (localFieldId) {
        case 0 :
            return onChangeViewModelNickNameField(fieldId);
        case 1 :
            return onChangeViewModelUserInfo(fieldId);
        case 2 :
            return onChangeViewModelBindBlibili(fieldId);
    }
    return false;
  }
  public final boolean onChangeViewModelBindBlibili(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeViewModelNickNameField(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeViewModelUserInfo(int fieldId) {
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
    // The flags are copied and cleared under the lock, so a change that arrives during the bind
    // sets fresh bits for the next pass instead of being lost.
    long dirtyFlags;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        ObservableField<String> viewModelNickNameField = null;
        SetUserInfoViewModel viewModel = mViewModel;
        ObservableField<LoginResult> viewModelUserInfo = null;
        ObservableField<Boolean> viewModelBindBlibili = null;
        String viewModelUserInfoUserId = null;
        boolean viewModelBindBlibiliGet = false;
        String viewModelUserInfoHeadPortrait = null;
        LoginResult viewModelUserInfoGet = null;
        int viewModelBindBlibiliGetBooleanViewGONEViewVISIBLE = 0;
        String viewModelBindBlibiliStatusText = null;
        String viewModelNickNameFieldGet = null;

        // The mask 0x1f covers bits 0x1 through 0x10. Each inner mask combines one field bit with
        // 0x8 and 0x10: 0x19 for the nickname, 0x1a for user info and 0x1c for bindBlibili. So a
        // view-model swap or a full invalidate rereads every group, while a nickname change alone
        // (0x1) passes only the 0x19 check and leaves the user-info and bindBlibili views
        // untouched.
        if ((dirtyFlags & 0x1fL) != 0) {
                if ((dirtyFlags & 0x19L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.nickNameField
                            viewModelNickNameField = viewModel.getNickNameField();
                        }
                        // Registration under id 0 ties later changes of this observable to case 0
                        // of onFieldChange. The call is made even when the field is null, so the
                        // slot always tracks the current view model.
                        updateRegistration(0, viewModelNickNameField);

                        if (viewModelNickNameField != null) {
                            viewModelNickNameFieldGet = viewModelNickNameField.get();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.userInfo
                            viewModelUserInfo = viewModel.getUserInfo();
                        }
                        updateRegistration(1, viewModelUserInfo);

                        if (viewModelUserInfo != null) {
                            // read viewModel.userInfo.get()
                            viewModelUserInfoGet = viewModelUserInfo.get();
                        }

                        if (viewModelUserInfoGet != null) {
                            // read viewModel.userInfo.get().getUserId()
                            viewModelUserInfoUserId = viewModelUserInfoGet.getUserId();
                            // read viewModel.userInfo.get().getHeadPortrait()
                            viewModelUserInfoHeadPortrait = viewModelUserInfoGet.getHeadPortrait();
                        }
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.bindBlibili
                            viewModelBindBlibili = viewModel.bindBlibili.getValue();
                        }
                        updateRegistration(2, viewModelBindBlibili);

                        // safeUnbox turns a null Boolean into false. With no view model or no
                        // value, the button stays visible and the second status string is shown.
                        viewModelBindBlibiliGet = ViewDataBinding.safeUnbox(viewModelBindBlibili != null ? viewModelBindBlibili.get() : null);
                        if ((dirtyFlags & 0x1cL) != 0) {
                            // mark which branch of the conditionals below was taken
                            if (viewModelBindBlibiliGet) {
                                    dirtyFlags |= 0x40L | 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x20L | 0x80L;
                            }
                        }

                        // A true value hides the bind button with GONE and picks the first string
                        // resource; a false value shows the button and picks the second. Both
                        // strings are read through statusText's resources.
                        viewModelBindBlibiliStatusText = ((viewModelBindBlibiliGet) ? (statusText.getResources().getString(2131820707)) : (statusText.getResources().getString(2131821527)));
                        viewModelBindBlibiliGetBooleanViewGONEViewVISIBLE = ((viewModelBindBlibiliGet) ? (View.GONE) : (View.VISIBLE));
                }
        }
        // Runs on bit 0x2, 0x8 or 0x10, using the values read under the same mask above. A null
        // head portrait skips both loading and clearing, so the previous avatar remains on screen.
        if ((dirtyFlags & 0x1aL) != 0) {
            // only web URLs are loaded as avatar, anything else clears it
            if (viewModelUserInfoHeadPortrait != null) {
                if (Patterns.WEB_URL.matcher(viewModelUserInfoHeadPortrait).matches()) {
                    this.avatarView.loadAvatar(viewModelUserInfoHeadPortrait);
                } else {
                    this.avatarView.clearAvatar();
                }
            }
            // The user id is written even when it is null, so missing user info leaves the field
            // showing no text.
            this.userIdText.setText(viewModelUserInfoUserId);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.bindBlibiliButton.setVisibility(viewModelBindBlibiliGetBooleanViewGONEViewVISIBLE);
            // TextViewBindingAdapter.setText skips the write when the text already matches, which
            // avoids needless text updates on repeated binds.
            TextViewBindingAdapter.setText(this.statusText, viewModelBindBlibiliStatusText);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.nicknameText, viewModelNickNameFieldGet);
        }
  }
}

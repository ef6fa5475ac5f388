/*
 * Pushes a LoginResult and a showLoginTip flag into the header views. setLoginResult and
 * setShowLoginTip store the value, set their own bit in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears the bits under synchronized(this) and uses them to decide
 * which views to touch. The login result drives the avatar, nickname, balance, bilibiliIcon
 * visibility and the logged-in and logged-out containers, while the tip container depends on both
 * values; no observable fields are registered, so onFieldChange never marks anything.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.eltator.vanilla.net.model.sign.LoginResult;

import general.presentation.adapter.binding.BindingUtilsKt;

public class LayoutMainMineRecyclerviewHeaderBindingImpl extends LayoutMainMineRecyclerviewHeaderBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 8 to 15 of the sixteen-slot array; slots 0 to 7 are views found by tag,
        // whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296446, 8);
        sViewsWithIds.put(2131296480, 9);
        sViewsWithIds.put(2131296764, 10);
        sViewsWithIds.put(2131296895, 11);
        sViewsWithIds.put(2131297699, 12);
        sViewsWithIds.put(2131297702, 13);
        sViewsWithIds.put(2131296836, 14);
        sViewsWithIds.put(2131296847, 15);
    }
    @NonNull
    public final ConstraintLayout mboundView5;
    @NonNull
    public final RelativeLayout mboundView7;

    public LayoutMainMineRecyclerviewHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private LayoutMainMineRecyclerviewHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 reserves no observable slots, matching the absence of updateRegistration calls.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[8]
            , (ConstraintLayout) bindings[9]
            , (RelativeLayout) bindings[1]
            , (AppCompatImageView) bindings[10]
            , (RelativeLayout) bindings[0]
            , (AppCompatImageView) bindings[11]
            , (ImageView) bindings[14]
            , (ImageView) bindings[15]
            , (ImageView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[13]
            , (TextView) bindings[6]
            );
        this.leftContainer.setTag(null);
        this.rightContainer.setTag(null);
        this.mboundView5 = (ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.avatarImage.setTag(null);
        this.bilibiliIcon.setTag(null);
        this.nicknameText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 10 takes a LoginResult and id 5 a Boolean, which must be non-null because it is
        // unboxed for setShowLoginTip; any other id returns false.
        if (10 == variableId) {
            setLoginResult((LoginResult) variable);
        }
        else if (5 == variableId) {
            setShowLoginTip((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginResult(@Nullable LoginResult loginResult) {
        this.mLoginResult = loginResult;
        synchronized(this) {
            // Bit 0x1 is in the 0x5 mask, so a new result refreshes every login-derived view as
            // well as the tip container.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setShowLoginTip(boolean showLoginTip) {
        this.mShowLoginTip = showLoginTip;
        synchronized(this) {
            // Bit 0x2 is only in 0x7, so a tip change updates mboundView5 alone and leaves the
            // other views as they were.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String loginResultAccountBalance = null;
        LoginResult loginResult = mLoginResult;
        String loginResultHeadPortrait = null;
        boolean loginResultIsLogin = false;
        boolean loginResultIsBindBilibili = false;
        boolean showLoginTip = mShowLoginTip;
        boolean loginResultNotIsLogin = false;
        String loginResultNickname = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // Per-user values are read only when the result changed or a full rebind is pending;
            // otherwise they stay null or false, but the 0x5 block below that writes them is
            // skipped too.
            if ((dirtyFlags & 0x5L) != 0 && loginResult != null) {
                loginResultAccountBalance = loginResult.getAccountBalance();
                loginResultNickname = loginResult.getNickname();
                loginResultHeadPortrait = loginResult.getHeadPortrait();
                loginResultIsBindBilibili = loginResult.isBindBilibili();
            }

            // isLogin is read for any of the three bits, because the tip container needs it even
            // when only showLoginTip changed.
            if (loginResult != null) {
                loginResultIsLogin = loginResult.isLogin();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                // Records the login state in the local copy only: 0x10 when logged in, 0x8
                // otherwise; the 0x10 bit is what the tip test below checks.
                if(loginResultIsLogin) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            if ((dirtyFlags & 0x5L) != 0) {
                loginResultNotIsLogin = !loginResultIsLogin;
            }
        }
        // the tip container shows only for a logged-in user while the login tip is hidden
        boolean loginResultIsLoginAndNotShowLoginTip = (dirtyFlags & 0x7L) != 0 && loginResultIsLogin
                && (dirtyFlags & 0x10L) != 0 && !showLoginTip;

        // Example: a full rebind (0x4) with a null result reads nothing, so leftContainer is
        // hidden, mboundView7 is shown, the nickname is set to null and imageLoad gets a null
        // portrait.
        if ((dirtyFlags & 0x5L) != 0) {
            BindingUtilsKt.visible(this.leftContainer, loginResultIsLogin);
            BindingUtilsKt.visible(this.mboundView7, loginResultNotIsLogin);
            // The same drawable resource is passed for both drawable arguments, with a dimension
            // read from avatarImage's resources as the last argument.
            BindingUtilsKt.imageLoad(this.avatarImage, loginResultHeadPortrait, AppCompatResources.getDrawable(avatarImage.getContext(), 2131231406), AppCompatResources.getDrawable(avatarImage.getContext(), 2131231406), this.avatarImage.getResources().getDimension(2131165582));
            BindingUtilsKt.visible(this.bilibiliIcon, loginResultIsBindBilibili);
            TextViewBindingAdapter.setText(this.nicknameText, loginResultNickname);
            // The account balance goes to statusText, not to balanceText.
            BindingUtilsKt.setBalance(this.statusText, loginResultAccountBalance);
        }
        // Example: setShowLoginTip(true) alone gives dirtyFlags 0x2, plus 0x10 for a logged-in
        // user, so the combined test fails on !showLoginTip and mboundView5 is hidden.
        if ((dirtyFlags & 0x7L) != 0) {
            BindingUtilsKt.visible(this.mboundView5, loginResultIsLoginAndNotShowLoginTip);
        }
    }
    // bit 0x1: login result, bit 0x2: show login tip, bit 0x4: full rebind,
    // bit 0x8: not logged in, bit 0x10: logged in
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

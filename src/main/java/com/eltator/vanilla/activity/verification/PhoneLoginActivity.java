/*
 * Hosts the phone login fragments in one container and decides what back does. While a fragment
 * tagged WaitCode exists, back returns to the previous fragment and hides the keyboard; otherwise
 * it closes the activity.
 */
package com.eltator.vanilla.activity.verification;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltator.share.R;
import com.eltator.vanilla.activity.verification.fragment.EnterPhoneNumFragment;
import com.eltator.vanilla.base.activity.BaseActivity;

import app.clipboard.MiscUtils;

public final class PhoneLoginActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login_phone_container);
        // Runs only on first creation, because after recreation the FragmentManager restores the
        // fragment itself and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(R.id.flLogin, new EnterPhoneNumFragment(), "EnterPhone")
                    .addToBackStack("PhoneLogin")
                    .commit();
        }
        // Passing this activity as owner ties the callback to its lifecycle.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true){

            @Override
            public void handleOnBackPressed() {
                if (PhoneLoginActivity.this.getSupportFragmentManager().findFragmentByTag("WaitCode") == null) {
                    PhoneLoginActivity.this.finishAfterTransition();
                    return;
                }
                PhoneLoginActivity.this.getSupportFragmentManager().popBackStack();
                MiscUtils.hideKeyboard(PhoneLoginActivity.this, PhoneLoginActivity.this.getWindow().getDecorView());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

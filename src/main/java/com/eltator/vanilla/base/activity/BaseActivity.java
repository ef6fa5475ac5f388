package com.eltator.vanilla.base.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.activity.module.ModuleContract;
import app.activity.module.ModuleContractImpl;
import app.memory.monitor.ActivityRefTracker;
import app.tordevia.PermissionHelper;

/**
 * The app's activities: each holds its module contract, whose permission helper runs the
 * activity's permission requests, and can drop the fragments saved by the system.
 */
public class BaseActivity extends AppCompatActivity {
    /** The activity's log tag: its class's simple name. */
    public final String TAG = getClass().getSimpleName();
    /** This activity, for listeners that need it as a BaseActivity. */
    public BaseActivity selfActivity;
    public ModuleContract moduleContract;

    public BaseActivity() {
        ActivityRefTracker.INSTANCE.track(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved fragments are removed before the system would restore them.
        if (savedInstanceState != null && shouldClearSavedFragments()) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        selfActivity = this;
        moduleContract = new ModuleContractImpl(this);
        super.onCreate(savedInstanceState);
    }

    /** True makes the activity start without the fragments the system saved for it. */
    public boolean shouldClearSavedFragments() {
        return false;
    }

    /**
     * Asks for the permissions unless all are granted; the callback hears the outcome (at once
     * when they are already granted).
     */
    public void requestPermissions(PermissionHelper.PermissionCallback callback, String... permissions) {
        ((ModuleContractImpl) moduleContract).helper.request(callback, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ((ModuleContractImpl) moduleContract).helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

/*
 * Pairs an Activity with a PermissionHelper that is built for that same activity when this object
 * is constructed.
 */
package app.activity.module;

import android.app.Activity;

import app.tordevia.PermissionHelper;

public class ModuleContractImpl implements ModuleContract {

    public Activity activity;
    public PermissionHelper helper;

    public ModuleContractImpl(Activity activity){
        this.activity = activity;
        helper = new PermissionHelper(activity);
    }

}

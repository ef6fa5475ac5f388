/*
 * Keeps the Activity given at construction in a public, reassignable field.
 */
package app.activity.contract;

import android.app.Activity;

public class ActivityContractImpl implements ActivityContract {

    public Activity activity;


    public ActivityContractImpl(Activity activity){
        this.activity = activity;
    }

}

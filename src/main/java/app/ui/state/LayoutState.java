/*
 * Describes a screen state by its layout resource and builds the matching view.
 */
package app.ui.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public interface LayoutState {

    @LayoutRes
    public abstract int getLayout();

    /**
     * Inflates with attachToRoot false, so the parent supplies the layout params but the caller
     * must add the view itself; bindViews then runs before the view is returned.
     */
    default View createView(Context context, ViewGroup parent) {
        int layout = getLayout();
        LayoutInflater from = LayoutInflater.from(context);
        View view = from.inflate(layout, parent, false);
        bindViews(view);
        return view;
    }

    default void bindViews(View rootView){
        return;
    }
}

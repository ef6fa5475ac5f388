/*
 * Other state that shows a login layout.
 */
package app.ui.state;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.eltator.refreshlayout.R;

public class LoginOtherState implements OtherState {

    /**
     * Null until createView runs bindViews; after that it holds the login button so callers can
     * set its click action.
     */
    public AppCompatButton loginButton;

    @Override
    public int getLayout() {
        return R.layout.view_layout_login_other;
    }

    @Override
    public void bindViews(View rootView) {
        loginButton = rootView.findViewById(R.id.login);
    }
}

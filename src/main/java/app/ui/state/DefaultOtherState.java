/*
 * Other state supplying the default layout, with no views bound.
 */
package app.ui.state;

import com.eltator.refreshlayout.R;

public class DefaultOtherState implements OtherState {
    @Override
    public int getLayout() {
        return R.layout.view_default_other;
    }
}

/*
 * Touch listener for the task center. On each touch it asks the web view's parents not to
 * intercept the gesture, then returns false so the event is not consumed here.
 */
package app.mine.listener;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.eltator.vanilla.databinding.FragmentTaskCenterBinding;
import com.eltator.vanilla.fragment.mine.TaskCenterFragment;

public final class TaskCenterTouchListener implements View.OnTouchListener {

    public final FragmentTaskCenterBinding binding;

    public TaskCenterTouchListener(FragmentTaskCenterBinding binding) {
        this.binding = binding;
    }

    @Override
    public boolean onTouch(View v, MotionEvent evt) {
        // The binding's web view is the one acted on, whichever view v the listener is attached
        // to.
        WebView webView = binding.webView;
        int i = TaskCenterFragment.DEFAULT_INDEX;
        // Keep parent views from intercepting the web view's touch events.
        webView.requestDisallowInterceptTouchEvent(true);
        return false;
    }
}

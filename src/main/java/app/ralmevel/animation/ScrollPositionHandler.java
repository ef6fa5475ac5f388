/*
 * Defers RecyclerView scrolling to a message on the main looper so that only the latest scroll
 * request runs. scheduleScroll drops any pending request, fills one reusable ScrollMessage and
 * posts it. handleMessage runs the request's callback, then scrolls to the position and places it
 * about a third of the way down the list. It remembers the utterance and position so an identical
 * repeat is skipped. cancelScroll drops pending work, stops both animators and forgets the last
 * scroll.
 */
package app.ralmevel.animation;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode;

import app.core.VideoUtils;
import ralmevel.selection.UtteranceItem;
import app.clip.ui.ScrollMessage;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollPositionHandler extends Handler {
    /**
     * Utterance of the last scroll handleMessage completed. Together with lastScrolledPosition it
     * detects repeat requests, and it is compared by reference, not equals.
     */
    public UtteranceItem currentUtterance;
    public ValueAnimator scrollAnimator;
    public ValueAnimator highlightAnimator;
    /**
     * One ScrollMessage is reused for every request, so a new request overwrites the fields of any
     * message still queued. scheduleScroll removes that stale message first.
     */
    public final ScrollMessage scrollMessage = new ScrollMessage(null, null, null, null, 15);
    /**
     * -1 means nothing has been scrolled yet, so the first request for any real position passes
     * the repeat check.
     */
    public int lastScrolledPosition = -1;
    public RalmeVelMode mode = RalmeVelMode.ROW;
    public final int negativeScrollOffset = -((int) VideoUtils.appContext.getResources().getDimension(2131165640));
    public final int scrollOffset = (int) VideoUtils.appContext.getResources().getDimension(2131165414);

    /**
     * Clears only the list and the callback; utterance and position stay set. handleMessage exits
     * when recyclerView is null, so a message handled after a reset only runs its callback if one
     * was set again.
     */
    public final void resetScrollMessage() {
        ScrollMessage scrollMessage = this.scrollMessage;
        scrollMessage.recyclerView = null;
        scrollMessage.invoke = null;
    }

    /**
     * Clears every piece of state: the queued message, the shared message's references, both
     * animators, and the repeat-detection pair. The next scheduleScroll therefore scrolls even for
     * the same utterance and position.
     */
    public final void cancelScroll() {
        removeMessages(1);
        resetScrollMessage();
        cancelAnimators(this.scrollAnimator, this.highlightAnimator);
        this.currentUtterance = null;
        this.lastScrolledPosition = -1;
    }

    /**
     * utterance and rv must be non-null; invoke may be null. Example: scheduling position 4 twice
     * in a row leaves only the second message queued, because removeMessages(1) drops the first.
     */
    public final void scheduleScroll(int position, UtteranceItem utterance, RecyclerView rv, Function0<Unit> invoke) {
        Intrinsics.checkNotNullParameter(utterance, "utterance");
        Intrinsics.checkNotNullParameter(rv, "rv");
        removeMessages(1);
        resetScrollMessage();
        ScrollMessage scrollMessage = this.scrollMessage;
        scrollMessage.utterance = utterance;
        scrollMessage.recyclerView = rv;
        scrollMessage.position = position;
        ScrollMessage scrollMessage2 = this.scrollMessage;
        scrollMessage2.invoke = invoke;
        // what = 1 marks the scroll message; handleMessage ignores every other what value.
        Message message = obtainMessage(1, scrollMessage2);
        Intrinsics.checkNotNullExpressionValue(message, "obtainMessage(MESSAGE_SCROLL_POSITION, mScrollMessage)");
        sendMessage(message);
    }

    @Override
    public void handleMessage(Message msg) {
        Integer position;
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (msg.what == 1) {
            Object obj = msg.obj;
            ScrollMessage scrollMessage = obj instanceof ScrollMessage ? (ScrollMessage) obj : null;
            if (scrollMessage != null) {
                // The callback runs before the null and repeat checks, so it fires even when the
                // scroll itself is skipped.
                Function0<Unit> invoke = scrollMessage.invoke;
                if (invoke != null) {
                    invoke.invoke();
                }
            }
            if (scrollMessage == null) {
                return;
            }
            if (scrollMessage.recyclerView == null) {
                return;
            }
            UtteranceItem utterance = scrollMessage.utterance;
            if (utterance == null) {
                return;
            }
            // skip when the same utterance is already scrolled to the same position
            if ((utterance == this.currentUtterance) && (position = scrollMessage.position) != null && position.intValue() == this.lastScrolledPosition) {
                return;
            }
            RecyclerView recyclerView = scrollMessage.recyclerView;
            if (recyclerView != null) {
                Integer position2 = scrollMessage.position;
                Intrinsics.checkNotNull(position2);
                // scrollToPosition brings the row into view. The layout-manager call below then
                // sets its exact offset, but only when the layout manager is a
                // LinearLayoutManager.
                recyclerView.scrollToPosition(position2.intValue());
            }
            RecyclerView recyclerView2 = scrollMessage.recyclerView;
            RecyclerView.LayoutManager layoutManager = recyclerView2 == null ? null : recyclerView2.getLayoutManager();
            LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
            if (linearLayoutManager != null) {
                Integer position3 = scrollMessage.position;
                Intrinsics.checkNotNull(position3);
                int intValue = position3.intValue();
                RecyclerView recyclerView3 = scrollMessage.recyclerView;
                Intrinsics.checkNotNull(recyclerView3);
                // Places the row's top about a third of the list height from the top. Example: a
                // measured height of 900 gives (int)(900 * 0.33) = 297 px.
                linearLayoutManager.scrollToPositionWithOffset(intValue, (int) (recyclerView3.getMeasuredHeight() * 0.33));
            }
            this.currentUtterance = scrollMessage.utterance;
            Integer position4 = scrollMessage.position;
            Intrinsics.checkNotNull(position4);
            this.lastScrolledPosition = position4.intValue();
            // The utterance and position are recorded before the reset, so the repeat check for
            // the next request compares against this scroll.
            resetScrollMessage();
        }
    }

    /**
     * Bound to the main looper, so handleMessage and its scroll calls run on the UI thread
     * whichever thread posts the message.
     */
    public ScrollPositionHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Null entries are skipped. Each animator is cancelled and then loses all its update and
     * lifecycle listeners, so none of them can fire after this call returns.
     */
    public final void cancelAnimators(ValueAnimator... valueAnimatorArr) {
        for (ValueAnimator valueAnimator : valueAnimatorArr) {
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            if (valueAnimator != null) {
                valueAnimator.removeAllUpdateListeners();
            }
            if (valueAnimator != null) {
                valueAnimator.removeAllListeners();
            }
        }
    }
}

/*
 * Wraps the default EventBus for draft-use events. Static methods publish start, finish and cancel
 * events from any caller, and each instance has its own anonymous subscriber that, on the main
 * thread, forwards start and finish events to listener and cancel events to finishListener. A
 * listener left null makes its events drop silently. An instance receives nothing until register
 * has been called.
 */
package app.draft.use.events;

import com.eltator.library.video.draft.bean.Draft;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DraftUseBus {
    public interface DraftUseListener {
        void onDraftChanged(Draft oldDraft, Draft newDraft);

        void onDraftStart(Draft draft);
    }
    public interface UseFinishListener {
        void onUseFinished();
    }

    public UseFinishListener finishListener;

    public final void register() {
        // The isRegistered check makes repeated register calls harmless, since EventBus throws
        // when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void postFinish(Draft draft, Draft newDraft) {
        EventBus.getDefault().post(new DraftUseFinishEvent(draft, newDraft));
    }

    /** A draft was saved: finishListener (the home's draft list) reloads. */
    public static void postFinish() {
        postCancel();
    }

    public static void postCancel() {
        EventBus.getDefault().post(new DraftUseCancelEvent());
    }

    public static void postStart(Draft draft) {
        EventBus.getDefault().post(new DraftUseStartEvent(draft));
    }

    public DraftUseListener listener;
    public Object subscriber = new Object() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(DraftUseFinishEvent event) {
            if (listener != null) {
                listener.onDraftChanged(event.draft, event.newDraft);
            }
        }
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(DraftUseStartEvent event) {
            if (listener != null) {
                listener.onDraftStart(event.draft);
            }
        }
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(DraftUseCancelEvent event) {
            if (finishListener != null) {
                finishListener.onUseFinished();
            }
        }
    };
}

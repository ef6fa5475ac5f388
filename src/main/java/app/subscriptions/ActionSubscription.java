package app.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;

public final class ActionSubscription implements Subscription {
  /** The atomic reference with EMPTY_ACTION indicating being unsubscribed. */
  public final AtomicReference<Action0> action;

  public ActionSubscription() {
    action = new AtomicReference<Action0>();
  }

  /**
   * Construct with the given action instance.
   * 
   * @param action
   *            the action to hold and execute on unsubscription
   */
  public ActionSubscription(Action0 action) {
    this.action = new AtomicReference<Action0>(action);
  }

  @Override
  public boolean isUnsubscribed() {
    // Only the EMPTY_ACTION sentinel counts as unsubscribed, so a holder created with no action
    // still reports subscribed.
    return action.get() == EMPTY_ACTION;
  }
  public static final Action0 EMPTY_ACTION = new Action0() {
    @Override
    public void call() {
    }
  };
  @Override
  public final void unsubscribe() {
    Action0 a = action.get();
    if (a != EMPTY_ACTION) {
      // getAndSet makes the swap atomic, so the held action runs at most once even under
      // concurrent calls; null is skipped.
      a = action.getAndSet(EMPTY_ACTION);
      if (a != null && a != EMPTY_ACTION) {
        a.call();
      }
    }
  }
}

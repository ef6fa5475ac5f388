package app.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import app.MaterialLoadContract;
import app.functions.Callback;

public final class ActionSubscription implements MaterialLoadContract {
  /** The atomic reference with EMPTY_ACTION indicating being unsubscribed. */
  public final AtomicReference<Callback> action;

  public ActionSubscription() {
    action = new AtomicReference<Callback>();
  }

  /**
   * Construct with the given action instance.
   * 
   * @param action
   *            the action to hold and execute on unsubscription
   */
  public ActionSubscription(Callback action) {
    this.action = new AtomicReference<Callback>(action);
  }

  @Override
  public boolean isUnsubscribed() {
    // Only the EMPTY_ACTION sentinel counts as unsubscribed, so a holder created with no action
    // still reports subscribed.
    return action.get() == EMPTY_ACTION;
  }
  public static final Callback EMPTY_ACTION = new Callback() {
    @Override
    public void call() {
    }
  };
  @Override
  public final void unsubscribe() {
    Callback a = action.get();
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

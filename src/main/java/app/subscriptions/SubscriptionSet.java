package app.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

public final class SubscriptionSet implements Subscription {

  /** State holding the flag and the actual Subscription. */
  public static final class SetState {
    public final boolean unsubscribed;
    public final Subscription subscription;

    public SetState(boolean unsubscribed, Subscription subscription) {
      this.unsubscribed = unsubscribed;
      this.subscription = subscription;
    }
  }
  /**
   * Starts subscribed and holds an empty ActionSubscription, so the first add has something to
   * unsubscribe.
   */
  public final AtomicReference<SetState> state = new AtomicReference<SetState>(new SetState(false, new ActionSubscription()));

  /**
   * Atomically sets the subscription and unsubscribes the previous contents.
   * If this set is unsubscribed, the newly provided
   * subscription gets unsubscribed as well.
   * @param s the new subscription, not null
   */
  public void add(Subscription s) {
    if(s==null)
      throw new IllegalArgumentException("Subscription can not be null");
    // Retries until the compare-and-set wins; the replaced subscription is unsubscribed only after
    // the new one is installed.
    for (;;) {
      SetState a = state.get();
      // Once unsubscribed, the set stays so and rejects newcomers by unsubscribing them
      // immediately.
      if (a.unsubscribed) {
        s.unsubscribe();
        break;
      }
      SetState b = new SetState(false, s);
      if (state.compareAndSet(a, b)) {
        a.subscription.unsubscribe();
        break;
      }
    }
  }

  @Override
  public void unsubscribe() {
    for (;;) {
      SetState a = state.get();
      if (a.unsubscribed) {
        break;
      }
      // The terminal state keeps the current subscription; only the winning compare-and-set
      // unsubscribes it, so that happens once.
      SetState b = new SetState(true, a.subscription);
      if (state.compareAndSet(a, b)) {
        a.subscription.unsubscribe();
        break;
      }
    }
  }

  @Override
  public boolean isUnsubscribed() {
    return state.get().unsubscribed;
  }
}

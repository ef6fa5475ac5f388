/*
 * A Subscription that, on its first unsubscribe, detaches its set of subscriptions and
 * unsubscribes each one, gathering failures.
 */
package app.subscriptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.exceptions.Exceptions;

public final class SubscriptionList implements Subscription {

  public Set<Subscription> subscriptions;

  public volatile boolean unsubscribed;

  @Override
  public void unsubscribe() {
    // The volatile read skips the lock once unsubscribed; the re-check under the lock lets only
    // one caller take the set and null the field.
    if (!unsubscribed) {
      Collection<Subscription> list;
      synchronized (this) {
        if (unsubscribed) {
          return;
        }
        unsubscribed = true;
        list = subscriptions;
        subscriptions = null;
      }
      // we will only get here once
      unsubscribeFromAll(list);
    }
  }
  @Override
  public boolean isUnsubscribed() {
    return unsubscribed;
  }
  private static void unsubscribeFromAll(Collection<Subscription> subs) {
    if (subs == null) {
      return;
    }
    // Every subscription gets unsubscribe called even if earlier ones throw; the errors are
    // collected and rethrown together by throwIfAny after the loop, and a null set does nothing.
    List<Throwable> es = null;
    for (Subscription s : subs) {
      try {
        s.unsubscribe();
      } catch (Throwable e) {
        if (es == null) {
          es = new ArrayList<Throwable>();
        }
        es.add(e);
      }
    }
    Exceptions.throwIfAny(es);
  }
}

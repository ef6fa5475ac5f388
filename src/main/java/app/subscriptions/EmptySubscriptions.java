/*
 * Holds one shared Subscription that always reports itself unsubscribed and whose unsubscribe does
 * nothing.
 */
package app.subscriptions;

import rx.Subscription;

public final class EmptySubscriptions {

  public static final EmptySubscription EMPTY = new EmptySubscription();


  public static final class EmptySubscription implements Subscription {
    @Override
    public boolean isUnsubscribed() {
      return true;
    }

    @Override
    public void unsubscribe() {

    }
  }
}

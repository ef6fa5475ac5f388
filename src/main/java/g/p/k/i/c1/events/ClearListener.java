/*
 * Callback run when an EmptyEvent reaches an EventSubscription.Subscriber.
 */
package g.p.k.i.c1.events;

public interface ClearListener {
    void onClear();
}

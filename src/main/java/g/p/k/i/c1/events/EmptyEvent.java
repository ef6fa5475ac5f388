/*
 * Field-less event type; EventBus matches subscribers by its class alone.
 */
package g.p.k.i.c1.events;

public final class EmptyEvent {}

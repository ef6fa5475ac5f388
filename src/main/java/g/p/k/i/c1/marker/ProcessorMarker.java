/*
 * Empty marker interface with no members, so implementing it adds no behaviour.
 */
package g.p.k.i.c1.marker;



public abstract interface ProcessorMarker {
}

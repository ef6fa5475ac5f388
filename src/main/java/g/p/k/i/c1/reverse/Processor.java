/*
 * Self-typed marker with no members; ReverseProcessor implements it as
 * Processor<ReverseProcessor>.
 */
package g.p.k.i.c1.reverse;



public abstract interface Processor<T extends Processor<T>> {
}

/*
 * Joins the panel lifecycle and the effect callbacks into one view type with no members of its
 * own.
 */
package beauty.effect;


public interface BeautyEffectView extends  BeautyPanel, BeautyEffectCallback {

}

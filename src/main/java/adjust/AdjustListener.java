/*
 * Declares no methods; AdjustAdapter types its layer field with it, and the click listener casts
 * that field back to AdjustLayer.
 */
package adjust;

public interface AdjustListener {

}

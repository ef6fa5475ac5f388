/*
 * Marker type; the programs' render methods do nothing unless given a RenderState.
 */
package effect.anim.render;

public interface RenderInput {
}

/*
 * Single-method contract for freeing the resources an object holds.
 */
package app.mask.render;

public interface RenderResource {

    void release();
}

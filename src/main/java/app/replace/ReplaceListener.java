/*
 * Adds no members of its own; implementers follow the ClipSelectInterceptor contract.
 */
package app.replace;

import app.timeline.selector.ClipSelectInterceptor;

public interface ReplaceListener extends ClipSelectInterceptor {}

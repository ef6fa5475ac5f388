/*
 * Declares an empty final class with no fields or methods.
 */
package app.media.library.video.engine.stream.model;

public final class ModelConstants {
}

/*
 * Declares one check whose implementers report whether something is currently available.
 */
package app.video.layer.download;

public interface Availability {
    boolean isAvailable();
}

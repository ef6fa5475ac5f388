/*
 * Single callback the home animator fires when an entrance animation finishes.
 */
package app.home.draft;

public interface ActivityAnimListener {
    void onAnimFinished();
}

/*
 * Declares a single login() hook for code that needs a login step.
 */
package music.favorite.listener;

public interface FavoriteLoginCallback {

    void login();
}

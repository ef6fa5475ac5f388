/*
 * Runnable that FavoriteToolController posts on its main-thread handler to play the favorite
 * tool's animation later, through the tool view's showAnimIfNecessary.
 */
package app.sticker.favorite;

public final class FavoriteAnimRunnable implements Runnable {
    public final FavoriteToolController controller;

    public FavoriteAnimRunnable(FavoriteToolController favoriteToolController) {
        this.controller = favoriteToolController;
    }

    @Override
    public final void run() {
        FavoriteToolController favoriteToolController = this.controller;
        favoriteToolController.toolView.showAnimIfNecessary();
    }
}

/*
 * A Runnable that sets a CardView's height from its measured width; it reads getWidth, so it must
 * run after layout, for example when posted to the card.
 */
package app.upgrade.ui;

import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

public final class CardRatioAdjuster implements Runnable {
    public final CardView card;

    public CardRatioAdjuster(CardView card) {
        this.card = card;
    }

    @Override
    public final void run() {
        CardView card = this.card;
        int width = card.getWidth();
        // This cast requires the card's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) card.getLayoutParams();
        lp.width = width;
        // keep the card at a 915:255 width to height ratio
        lp.height = (int) (((float) width) * 255 / 915f);
        // Worked numbers for the height set above: a width of 915 px gives 255, and a width of 400
        // gives 111.47, truncated to 111.
        card.setLayoutParams(lp);
    }
}

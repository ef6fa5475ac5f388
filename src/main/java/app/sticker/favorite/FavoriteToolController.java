/*
 * Builds and drives the favorite button in the sticker tool area. The constructor creates a hidden
 * ToolView, wires its press to the presenter's toggleFavorite, registers itself as the presenter's
 * view and asks for a state refresh. onStateChanged sets visibility and icon from the state, and a
 * non-NONE state can post the tool animation on the main-thread handler; release removes any such
 * pending post.
 */
package app.sticker.favorite;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import app.core.VideoUtils;
import app.core.common.util.ui.touch.PressFeedbackListener;
import app.draft.popup.LoginPopup;

import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favorite.AbsFavoritePresenter;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favorite.FavoriteStateEnum;
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;

public final class FavoriteToolController implements FavoriteView {
    public final ComponentActivity activity;
    /**
     * Starts true and is set false once the animation has been posted, acting as a one-shot flag.
     */
    public boolean attached;
    public final Handler handler;
    public final AbsFavoritePresenter<?> presenter;
    public final ToolView toolView;

    public FavoriteToolController(ComponentActivity componentActivity, AbsFavoritePresenter<?> absFavoritePresenter) {
        this.activity = componentActivity;
        this.presenter = absFavoritePresenter;
        this.attached = true;
        this.handler = new Handler(Looper.getMainLooper());
        ToolView toolView2 = new ToolView(componentActivity, 2131231130, 2131820926);
        // Width is 57 dp; -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used for the height.
        toolView2.setLayoutParams(new ViewGroup.LayoutParams(VideoUtils.dpToPx(57.0f), -2));
        toolView2.setImageSize(VideoUtils.dpToPx(18.0f), VideoUtils.dpToPx(18.0f));
        toolView2.setVisibility(View.GONE);
        toolView2.removeAnimation();
        toolView2.setOnTouchListener(new PressFeedbackListener() {
            @Override
            public void performPress(View view) {
                FavoriteToolController.this.presenter.toggleFavorite();
            }
        });
        this.toolView = toolView2;
        // The view is set before refreshFavoriteState, so any state callback that refresh makes
        // reaches this controller.
        absFavoritePresenter.view = this;
        absFavoritePresenter.refreshFavoriteState();
    }

    @Override
    public void openFavorites() {
        // Opening favorites here only shows a LoginPopup, with both arguments null.
        new LoginPopup(this.activity).showPopup(null, null);
    }

    @Override
    public void onStateChanged(FavoriteStateEnum favoriteStateEnum) {
        // Branches on the enum ordinal: 0 hides the tool, 1 and 2 show it with different icons,
        // and any other ordinal leaves visibility and icon unchanged.
        int ordinal = favoriteStateEnum.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                this.toolView.setVisibility(View.VISIBLE);
                this.toolView.setIcon(2131231156);
            } else if (ordinal == 2) {
                this.toolView.setVisibility(View.VISIBLE);
                this.toolView.setIcon(2131231130);
            }
        } else {
            this.toolView.setVisibility(View.GONE);
        }
        // The tool's animation is shown only once; later states just hide the text.
        if (favoriteStateEnum != FavoriteStateEnum.NONE) {
            // If the tool is still attached but its animation is disabled, control falls through
            // to hideText and attached stays true.
            if (this.attached && this.toolView.animEnable()) {
                this.attached = false;
                this.handler.post(new FavoriteAnimRunnable(this));
                return;
            }
            this.toolView.hideText();
        }
    }

    @Override
    public void release() {
        // A null token removes every pending callback and message, including a posted
        // FavoriteAnimRunnable.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public View getView() {
        return this.toolView;
    }
}

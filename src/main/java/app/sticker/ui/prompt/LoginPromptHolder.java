/*
 * Error-state view that prompts a sticker login. It fills layout_empty_login with the given image
 * resource and description, and makes its action button open the login popup.
 */
package app.sticker.ui.prompt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.eltator.vanilla.R;

import app.ui.state.ErrorState;

import app.core.VideoUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

//贴纸登陆
public final class LoginPromptHolder implements ErrorState {
    public final ComponentActivity activity;
    public final CharSequence desc;
    /**
     * Drawable resource id shown in the empty-state image view.
     */
    public final int imageRes;
    public final Function0<Unit> onLogin;

    public LoginPromptHolder(ComponentActivity activity, CharSequence charSequence, int i, final Function0<Unit> function0){
        // The activity, description and callback must be non-null; imageRes is a plain int and is
        // not checked.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(charSequence, "desc");
        Intrinsics.checkNotNullParameter(function0, "onLogin");
        this.activity = activity;
        this.desc = charSequence;
        this.imageRes = i;
        this.onLogin = function0;
    }

    @Override
    public void bindViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The casts assume the layout gives these ids an ImageView and a TextView.
        View findViewById = view.findViewById(R.id.iv_empty_img);
        View findViewById2 = view.findViewById(R.id.tv_empty_desc);
        ((ImageView) findViewById).setImageResource(imageRes);
        ((TextView) findViewById2).setText(desc);
        final TextView findViewById3 = (TextView) view.findViewById(R.id.btn_action_retry);
        // The click listener reads the activity from this holder to host the login popup.
        findViewById3.setOnClickListener(new StickerLoginClickListener(this));
        VideoUtils.setTouchListener(findViewById3, findViewById3, 0.95f, 150L);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_empty_login;
    }
}

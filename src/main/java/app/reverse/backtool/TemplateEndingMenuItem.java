/*
 * Menu entry that opens MaterialWarehouseActivity for a result from the edit activity held by the
 * subtitle presenter. The request asks for a single template ending, and the result comes back to
 * that activity's onActivityResult under request code 108.
 */
package app.reverse.backtool;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.video.VideoEditActivity;

import java.util.Objects;

import app.editor.clip.action.VideoEditSubtitlePresenter;
import tool.item.ToolEnvironment;
import kotlin.collections.CollectionsKt;

public class TemplateEndingMenuItem extends AnimatedMenuItem {

    @Override
    public String getStartPointName() {
        return null;
    }

    public TemplateEndingMenuItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }

    @Override
    public int getIconResource() {
        return 2131231145;
    }

    @Override
    public String getName() {
        return context.getResources().getString(2131821332);
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // editorSession must be a VideoEditSubtitlePresenter; if it is null, requireNonNull throws
        // NullPointerException before the activity is read.
        VideoEditSubtitlePresenter presenter = (VideoEditSubtitlePresenter) editorSession;
        Objects.requireNonNull(presenter);
        VideoEditActivity activity = presenter.activity;
        // Opens the material picker for a single template ending
        Intent intent = new Intent(activity, MaterialWarehouseActivity.class);
        // These extras are string keys read by MaterialWarehouseActivity, so renaming one here
        // without changing that activity breaks the hand-off.
        intent.putExtra("FOR_RESULT", true);
        intent.putExtra("ONLY_ONE", true);
        intent.putExtra("PURPOSE", MaterialWarehouseActivity.PURPOSE_ENUM.TEMPLATE_ENDING);
        // The list holds the single value 5 under the "clickable_resource_type" key.
        intent.putIntegerArrayListExtra("clickable_resource_type", CollectionsKt.arrayListOf(new Integer[]{5}));
        // The activity's result handler must match request code 108 to receive the selection.
        activity.startActivityForResult(intent, 108);
        // Called right after startActivityForResult so that the given enter and exit animations
        // replace the default transition.
        activity.overridePendingTransition(2130772014, 2130772020);
    }
}

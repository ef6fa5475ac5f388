/*
 * Glide target that receives a downloaded file and shows it in the activity's story view through a
 * Fresco controller. The new controller is built with the view's current controller as the old
 * one, letting Fresco reuse it, and animated images start playing automatically.
 */
package app.main;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.eltator.vanilla.activity.MainActivity;

import java.io.File;

public class StoryImageTarget extends SimpleTarget<File> {
    public final MainActivity activity;

    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
        File file = resource;
        AbstractDraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setOldController(this.activity.ivStory.getController())
                .setUri(Uri.fromFile(file))
                .setAutoPlayAnimations(true)
                .build();
        this.activity.ivStory.setController(controller);
    }

    public StoryImageTarget(MainActivity activity) {
        super();
        this.activity = activity;

    }

}

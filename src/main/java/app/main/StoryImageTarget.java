package app.main;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.eltator.vanilla.activity.MainActivity;

import java.io.File;

public class StoryImageTarget extends g.e.a.p.h.i_2 {
    public final MainActivity activity;

    @Override
    public void g(@NonNull Object resource, @Nullable g.e.a.p.i.b transition) {
        // The resource must be a File, or the cast throws.
        File file = (File) resource;
        // Passing the old controller lets Fresco reuse it. Animated images start playing on their
        // own.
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

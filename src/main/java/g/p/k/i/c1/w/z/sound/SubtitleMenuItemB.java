package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import tool.item.ToolEnvironment;

/**
 * The text tool's entry that recognises the captions (subtitles) of the selected audio or video: the same item as CaptionRecognizeMenuItem under the name the tool lists.
 */
public class SubtitleMenuItemB extends CaptionRecognizeMenuItem {

    public SubtitleMenuItemB(Context context, ToolEnvironment toolEnv) {
        super(context, toolEnv);
    }
}

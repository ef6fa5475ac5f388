package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import tool.item.ToolEnvironment;

/**
 * The text tool's entry that recognises lyrics as captions: the same item as LyricRecognizeMenuItem under the name the tool lists.
 */
public class SubtitleMenuItemA extends LyricRecognizeMenuItem {

    public SubtitleMenuItemA(Context context, ToolEnvironment toolEnv) {
        super(context, toolEnv);
    }
}

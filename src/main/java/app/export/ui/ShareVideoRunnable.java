/*
 * Runnable that builds share arguments for the exported video and starts sharing through the
 * fragment. It uses the fragment's output file as the video, two fixed topic tags, and the given
 * file as the thumbnail.
 */
package app.export.ui;

import com.eltator.share.args.VideoShareArgs;
import com.eltator.vanilla.activity.export.ShareFragment;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ShareVideoRunnable implements Runnable {
    public final ShareFragment shareFragment;

    public final File file;

    public ShareVideoRunnable(ShareFragment shareFragment, File file) {
        this.shareFragment = shareFragment;
        this.file = file;
    }

    @Override
    public final void run() {
        ShareFragment shareFragment = this.shareFragment;
        File file = this.file;
        int DEFAULT_VALUE = ShareFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(shareFragment, "this$0");
        Intrinsics.checkNotNullParameter(file, "$file");
        VideoShareArgs args = new VideoShareArgs();
        File outputFile = shareFragment.outputFile;
        // An unset output file throws before any arguments reach startShare.
        if (outputFile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mOutputFile");
            throw null;
        }
        args.setVideoFilePath(outputFile.getAbsolutePath());
        
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("不咕剪辑");
        arrayList.add("UP主都在用的剪辑神器");
        // The same two topic tags are attached to every share.
        args.setTopics(arrayList);
        args.setThumbnailPath(file.getAbsolutePath());
        shareFragment.startShare(args);
    }

}

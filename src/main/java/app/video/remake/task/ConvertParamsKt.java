/*
 * Argument check for a conversion on a streaming context between a source and a destination path;
 * each null argument throws through the Kotlin intrinsic, which names that parameter.
 */
package app.video.remake.task;

import com.meicam.sdk.NvsStreamingContext;

import kotlin.jvm.internal.Intrinsics;

public final class ConvertParamsKt {
  /**
   * Only validates that all arguments are non-null.
   */
  public static final void checkParams(NvsStreamingContext nvsContext, String srcPath, String dstPath, String tag) {
    Intrinsics.checkNotNullParameter(nvsContext, "nvsContext");
    Intrinsics.checkNotNullParameter(srcPath, "srcPath");
    Intrinsics.checkNotNullParameter(dstPath, "dstPath");
    Intrinsics.checkNotNullParameter(tag, "tag");
  }
}

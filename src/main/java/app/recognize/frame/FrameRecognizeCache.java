/*
 * Builds lock keys under the "RECO_FRAME" prefix and runs the caller's task through the inherited
 * FileLocker read or write lock for that key. Each key has the source path as one segment, then
 * the feature's string form and the category, plus the frame position for frame-level calls.
 * Example: path "a/b.mp4", category "x", position 3 gives "RECO_FRAME/a-b.mp4/<feature>/x/3".
 * getOrRecognize takes the read lock, while checkFrame and checkCategory take the write lock.
 */
package app.recognize.frame;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import org.jetbrains.annotations.NotNull;

import app.file.external.FileLocker;

import kotlin.jvm.functions.Function0;

/**
 * 识别帧缓存
 */
public final class FrameRecognizeCache extends FileLocker {

    public FrameRecognizeCache() {
        // The same "RECO_FRAME" prefix starts every key built below.
        super("RECO_FRAME");
    }

    /**
     * 获取结果
     *
     * @param path     待识别文件路径
     * @param category 识别种类
     * @param position 需要获取结果的帧角标
     * @param clazz    结果类型
     * @param function 识别抽象任务
     * @return 识别结果
     */
    public final <T> T getOrRecognize(@NotNull String path, @NotNull FeatureEnum featureEnum,
                                      @NotNull String category, int position, @NotNull Class<T> clazz,
                                      @NotNull Function0<? extends T> function) {
        // Slashes in the source path become "-" so that the path stays a single segment and does
        // not add levels to the key.
        final String filePath = "RECO_FRAME"
                + "/" + path.replace("/", "-")
                + "/" + featureEnum
                + "/" + category
                + "/" + position;
        // Hands the key, the expected result type and the recognition task to the inherited
        // read-locked call, which supplies the return value.
        return readLocked(filePath, clazz, function);
    }

    public final boolean checkFrame(@NotNull String path, @NotNull FeatureEnum featureEnum,
                                    @NotNull String category, int position,
                                    @NotNull Function0<Boolean> function) {
        final String filePath = "RECO_FRAME"
                + "/" + path.replace("/", "-")
                + "/" + featureEnum
                + "/" + category
                + "/" + position;
        // Frame-level key, the same shape as in getOrRecognize, but under the write lock.
        return writeLocked(filePath, function);
    }

    public final boolean checkCategory(@NotNull String path, @NotNull FeatureEnum featureEnum,
                                       @NotNull String category,
                                       @NotNull Function0<Boolean> function) {
        // Omits the position, so this key is the common prefix of every frame key for the same
        // path, feature and category.
        final String filePath = "RECO_FRAME"
                + "/" + path.replace("/", "-")
                + "/" + featureEnum
                + "/" + category;
        return writeLocked(filePath, function);
    }

}

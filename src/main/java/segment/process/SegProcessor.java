/*
 * Turns one BitmapPair input, or a subtype of it, into a SegResult.
 */
package segment.process;

import segment.result.BitmapPair;
import segment.result.SegResult;


/**
 * 分割处理：输入图片，输出分割结果
 */
public interface SegProcessor<IN extends BitmapPair> {
    SegResult process(IN input);
}

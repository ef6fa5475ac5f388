package com.eltator.library.video.bean.clip;

/**
 * *片段右边界* 接口实现此接口的片段，该片段在被裁剪时，左边界不变，右边界裁剪
 */
public interface IRightEdgeClip {
}

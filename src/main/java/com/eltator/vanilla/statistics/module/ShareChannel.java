package com.eltator.vanilla.statistics.module;

/**
 * Lowercase names as spelled; renaming a constant changes what name() returns.
 */
public enum ShareChannel {
    wechat, //微信
    weibo, //微博
    tiktok, //抖音
    more, //跟多
    bilibili //b站
}

package com.eltator.vanilla.statistics.module;

/**
 * Casing is mixed: changer, fade and mix stay lowercase, unlike the rest.
 */
public enum SubChannel {


    Matting,//抠图
    ChangeBG,//换背景
    Effect,//叠加特效
    Delete,//删除数字人
    Volume,//音量
    Copy,//复制数字人
    Speed,//调节数字人视频速度
    Filter,//调整滤镜
    Diaph,//调整光圈值
    Adjust,//调节画面
    Subtitle_Id,//字幕AI配音
    Back,//0度抠图退出

    Freeze,//冰冻
    Edit,//编辑
    Switch,//切换
    changer,//变声
    fade,//淡入淡出
    mix//混合
}

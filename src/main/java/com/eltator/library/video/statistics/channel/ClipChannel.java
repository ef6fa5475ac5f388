package com.eltator.library.video.statistics.channel;

import i.c_2;

/**
 * The names Lable and UnKnow are used as spelled. Renaming a constant changes name() and
 * valueOf().
 */
@c_2
public enum ClipChannel {
    Main,
    PIP,
    ExtractAudio,
    Music,
    MusicEffect,
    Record,
    Audio,
    Text,
    Lable,
    Subtitle,
    Flash,
    UnKnow
}

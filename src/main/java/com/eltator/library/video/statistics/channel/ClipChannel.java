/*
 * Lists the clip channel categories, from Main through Flash, plus UnKnow.
 */
package com.eltator.library.video.statistics.channel;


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

// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), whose artifacts no registry serves any more.
package tv.danmaku.ijk.media.player;

/** A subtitle cue of the playing media. */
public final class IjkTimedText {
    private IjkTimedText() {
    }
}

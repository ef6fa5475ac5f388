/*
 * Lists the four directions: up, down, left and right.
 */
package com.eltator.library.video.statistics.channel;

public enum DirectionChannel {
    UP,
    DOWN,
    LEFT,
    RIGHT
}

/*
 * Maps each feature option to a long code from 0 to 8; the class also carries shared LEFT, RIGHT
 * and FINAL_VALUE constants.
 */
package com.eltator.files.model.router;

public enum EngineIDInterpreter$Feature{
human(0L),
head(1L),
sky(2L),
ai_select(3L),
object_track(4L),
key_point(5L),
panoramic(6L),
scene(7L),
depth(8L);
public static final int LEFT=32,RIGHT=23;
final static public long FINAL_VALUE=-4194304L;
public long value;
private EngineIDInterpreter$Feature(long value){
this.value=value;
}
}

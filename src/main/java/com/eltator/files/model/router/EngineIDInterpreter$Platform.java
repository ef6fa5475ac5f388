/*
 * Maps each platform option to a long code from 0 to 5, with shared LEFT, RIGHT and FINAL_VALUE
 * constants.
 */
package com.eltator.files.model.router;

public enum EngineIDInterpreter$Platform{
ios(0L),
android(1L),
mac(2L),
windows(3L),
linux(4L),
web(5L);
public static final int LEFT=4,RIGHT=1;
final static public long FINAL_VALUE=15L;
public long value;
private EngineIDInterpreter$Platform(long value){
this.value=value;
}
}

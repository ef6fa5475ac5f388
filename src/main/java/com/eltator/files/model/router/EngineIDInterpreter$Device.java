/*
 * Maps each device option to a fixed long code from 0 to 5, with shared LEFT, RIGHT and
 * FINAL_VALUE constants.
 */
package com.eltator.files.model.router;

public enum EngineIDInterpreter$Device{
auto(0L),
cpu(1L),
gpu(2L),
npu(3L),
apple(4L),
cuda(5L);
public static final int LEFT=7,RIGHT=5;
final static public long FINAL_VALUE=112L;
public long value;
private EngineIDInterpreter$Device(long value){
this.value=value;
}
}

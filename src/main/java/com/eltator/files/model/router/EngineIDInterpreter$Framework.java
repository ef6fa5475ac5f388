/*
 * Maps each framework option to a long code from 0 to 4, with shared LEFT, RIGHT and FINAL_VALUE
 * constants.
 */
package com.eltator.files.model.router;

public enum EngineIDInterpreter$Framework{
coreML(0L),
mace(1L),
tnn(2L),
onnx(3L),
troch(4L);
public static final int LEFT=10,RIGHT=8;
final static public long FINAL_VALUE=896L;
public long value;
private EngineIDInterpreter$Framework(long value){
this.value=value;
}
}

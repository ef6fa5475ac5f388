/*
 * Maps levels S through E to long codes 1 to 6, with shared LEFT, RIGHT and FINAL_VALUE constants.
 */
package com.eltator.files.model.router;

public enum EngineIDInterpreter$Level{
S(1L),
A(2L),
B(3L),
C(4L),
D(5L),
E(6L);
public static final int LEFT=22,RIGHT=19;
final static public long FINAL_VALUE=3932160L;
public long value;
private EngineIDInterpreter$Level(long value){
this.value=value;
}
}

/*
 * Contract for objects that initialize from, read from or write into a Record.
 */
package com.eltator.vanilla.activity.video.op;

public interface IOpWriter {

    void init(Record source);

    void read(Record source);

    void write(Record target);

}

/*
 * Contract for repairing a Record whose base matrix is empty.
 */
package com.eltator.vanilla.activity.video.op;

public interface IRecordFixer {

    void fixBaseMatrixEmpty(Record target);

}

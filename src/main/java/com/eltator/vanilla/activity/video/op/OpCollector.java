/*
 * Keeps a short text note of recent operations for the event collector. note() takes the bottom
 * layer of the given stack, keeps its last ten records, and writes their op class names newest
 * first, each followed by a comma. collect() appends that note plus a semicolon to a shared
 * builder.
 */
package com.eltator.vanilla.activity.video.op;

import androidx.annotation.NonNull;

import com.eltator.library.record.bean.AbsBaseOp;

import app.track.collect.EventCollector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public final class OpCollector implements EventCollector {

    private String mNote = "";

    public void collect(@NonNull StringBuilder builder) {
        builder.append(mNote).append(";");
    }

    /**
     * An empty stack resets the note to an empty string.
     */
    public final void note(@NonNull Stack<OpManager.Layer> prevStack) {
        StringBuilder builder = new StringBuilder();
        if (prevStack.size() > 0) {
            List<Record> records = prevStack.get(0).getRecords();
            ArrayList<Record> temp = new ArrayList<>();
            // With 15 records, from is 5, so records 5 to 14 are copied and then reversed so the
            // newest comes first.
            int from = Math.max(0, records.size() - 10);
            temp.addAll(records.subList(from, records.size()));
            Collections.reverse(temp);
            for (Record record : temp) {
                AbsBaseOp op = record.getOp();
                String opName = null;
                if (op != null) {
                    Class<? extends AbsBaseOp> cls = op.getClass();
                    if (cls != null) {
                        opName = cls.getSimpleName();
                    }
                }
                // A record with no op appends the literal text "null".
                builder.append(opName).append(",");
            }
        }
        mNote = builder.toString();
    }
}

/*
 * Keeps a stack of named layers that collect ops between matching begin and end calls. begin
 * pushes a layer, and recordOps appends ops to the top layer, replacing an earlier op with the
 * same Gson JSON. end pops the top layer only when its name matches, merges its ops into the layer
 * beneath, and keeps it as poppedLayer. getOpList hands out that layer's ops once and clears it. A
 * posted ClearPoppedRunnable also clears it on the main handler, so unread ops are dropped once
 * that runnable runs.
 */
package app.timeline.ops;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eltator.library.record.bean.AbsBaseOp;
import com.eltator.vanilla.activity.video.op.bean.json.OpAdapter;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.util.store.AppContext;
import app.sync.manager.LayerProvider;
import app.sync.manager.SyncLayer;
import app.sync.manager.SyncOpPair;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

public final class OpLayerStack implements OpLayerListener, LayerProvider {
    public final Gson gson;
    public final Stack<SyncLayer> layers = new Stack<>();
    public SyncLayer poppedLayer;

    public OpLayerStack() {
        GsonBuilder jsonBuilder = new GsonBuilder();
        // The JSON this Gson produces is what recordOps compares to spot an op recorded twice in
        // one layer.
        jsonBuilder.registerTypeAdapter(AbsBaseOp.class, new OpAdapter());
        this.gson = jsonBuilder.create();
    }

    @Override
    public List<BaseOp> getOpList() {
        ArrayList arrayList = new ArrayList();
        SyncLayer syncLayer = this.poppedLayer;
        if (syncLayer != null) {
            for (SyncOpPair syncOpPair : syncLayer.linkedOps) {
                arrayList.add(syncOpPair.op);
            }
            // Reading consumes the layer, so a second call returns an empty list until another end
            // pops a layer.
            this.poppedLayer = null;
        }
        return arrayList;
    }

    @Override
    public boolean isIgnoreAllSync() {
        if (this.layers.isEmpty()) {
            return false;
        }
        SyncLayer peek = this.layers.peek();
        if (peek != null) {
            return peek.ignoreAllSync;
        }
        return false;
    }

    @Override
    public void recordOps(List<? extends BaseOp> linkedOps) {
        // Ops recorded while no layer is open are dropped.
        if (this.layers.size() == 0) {
            return;
        }
        SyncLayer peek = this.layers.peek();
        if (peek != null) {
            for (BaseOp baseOp : linkedOps) {
                String opJson = this.gson.toJson(baseOp);
                // Drop the first earlier entry with the same JSON before adding the op again
                Iterator<SyncOpPair> it = peek.linkedOps.iterator();
                while (it.hasNext()) {
                    SyncOpPair syncOpPair = it.next();
                    if (Objects.equals(opJson, syncOpPair.opGson)) {
                        it.remove();
                        break;
                    }
                }
                // Re-recording moves an op to the end: recording A, B, then A again leaves the
                // list as B, A.
                ArrayList<SyncOpPair> arrayList = peek.linkedOps;
                arrayList.add(new SyncOpPair(baseOp, opJson));
            }
        }
    }

    @Override
    public void discard(String name) {
    }

    @Override
    public void end(String name) {
        if (!this.layers.isEmpty()) {
            SyncLayer peek = this.layers.peek();
            if (peek != null && Objects.equals(peek.name, name)) {
                // A name that does not match the top layer leaves the stack untouched, so each end
                // must name the innermost open layer.
                this.poppedLayer = this.layers.pop();
                // Hand the popped layer's ops on to the enclosing layer
                if (this.layers.size() > 0) {
                    this.layers.peek().linkedOps.addAll(this.poppedLayer.linkedOps);
                }
                // Until the main handler runs this, getOpList can still read the popped layer's
                // ops.
                AppContext.Holder.INSTANCE.mainHandler.post(new ClearPoppedRunnable(this));
            }
        }
    }

    @Override
    public void begin(String name, boolean ignoreAllSync) {
        // Names are not checked for duplicates; nested layers with the same name are closed
        // innermost first.
        this.layers.push(new SyncLayer(name, ignoreAllSync, null, 4));
    }
}

package app.video.mask.menu;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.core.LinkedQueue;

/**
 * Keeps the last selected material for each feature, plus the queue of recorded materials that
 * undo and redo step through.
 */
public final class MaskMaterialHistory {
    public MaskMaterial chromaMaterial;
    public MaskMaterial current;
    public MaskMaterial customMaterial;
    public MaskMaterial headMaterial;
    public MaskMaterial humanMaterial;
    public MaskMaterial originMaterial;
    public final LinkedQueue records = new LinkedQueue();

    public MaskMaterialHistory push(MaskMaterialRecord maskMaterialRecord) {
        // Append the record as the new last node of the queue.
        LinkedQueue queue = this.records;
        LinkedQueue.QueueNode<MaskMaterialRecord> node;
        if (queue.head == null) {
            node = new LinkedQueue.QueueNode<>(null, maskMaterialRecord, null);
            queue.head = node;
            queue.index = 0L;
        } else {
            // The node is linked after current, so any nodes after current are dropped.
            LinkedQueue.QueueNode previous = queue.current;
            node = new LinkedQueue.QueueNode<>(previous, maskMaterialRecord, null);
            if (previous != null) {
                previous.next = node;
            }
            queue.index += 1L;
        }
        // Both branches leave the new node as tail and current; this returns itself so calls can
        // be chained.
        queue.tail = node;
        queue.current = node;
        return this;
    }

    /**
     * A null material clears current but keeps each feature's remembered selection.
     */
    public final void select(MaskMaterial maskMaterial) {
        if (maskMaterial != null) {
            if (maskMaterial.getFeatureId() == FeatureEnum.ORIGIN) {
                this.originMaterial = maskMaterial;
            }
            if (maskMaterial.getFeatureId() == FeatureEnum.HUMAN) {
                this.humanMaterial = maskMaterial;
            }
            if (maskMaterial.getFeatureId() == FeatureEnum.CUSTOM) {
                this.customMaterial = maskMaterial;
            }
            if (maskMaterial.getFeatureId() == FeatureEnum.HEAD) {
                this.headMaterial = maskMaterial;
            }
            if (maskMaterial.getFeatureId() == FeatureEnum.CHROMA) {
                this.chromaMaterial = maskMaterial;
            }
        }
        // Features other than these five update only current.
        this.current = maskMaterial;
    }
}

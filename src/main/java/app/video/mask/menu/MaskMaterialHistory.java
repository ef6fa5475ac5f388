package app.video.mask.menu;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.core.LinkedQueue;

/**
 * Keeps the last selected material for each feature, plus a queue of past selections.
 */
public final class MaskMaterialHistory {
    public MaskMaterial chroma;
    public MaskMaterial current;
    public MaskMaterial custom;
    public MaskMaterial head;
    public MaskMaterial human;
    public MaskMaterial origin;
    public final LinkedQueue<MaskMaterialRecord> history = new LinkedQueue();

    public MaskMaterialHistory addRecord(MaskMaterialRecord maskMaterialRecord) {
        // Append the record as the new last node of the history queue.
        LinkedQueue<MaskMaterialRecord> queue = this.history;
        LinkedQueue.Node node;
        if (queue.first == null) {
            node = new LinkedQueue.Node<>(null, maskMaterialRecord, null);
            queue.first = node;
        } else {
            // When the queue is not empty and not full, size also grows by queue.step before the
            // final increment.
            if (!queue.isFull()) {
                queue.size += queue.step;
            }
            LinkedQueue.Node previous;
            // The node is linked after last even if cursor points at an earlier node, so later
            // nodes are kept.
            node = new LinkedQueue.Node<>(previous = queue.last, maskMaterialRecord, null);
            if (previous != null) {
                previous.next = node;
            }
        }
        // Both branches leave the new node as last and cursor; this returns itself so calls can be
        // chained.
        queue.last = node;
        queue.cursor = node;
        queue.size += 1L;
        return this;
    }

    /**
     * A null material clears current but keeps each feature's remembered selection.
     */
    public final void setSelected(MaskMaterial maskMaterial) {
        if (maskMaterial != null) {
            if (maskMaterial.getFeatureId() == FeatureEnum.ORIGIN) {
                this.origin = maskMaterial;
            }
            if (maskMaterial.getFeatureId() == FeatureEnum.HUMAN) {
                this.human = maskMaterial;
            }
            if (maskMaterial.getFeatureId() == FeatureEnum.CUSTOM) {
                this.custom = maskMaterial;
            }
            if (maskMaterial.getFeatureId() == FeatureEnum.HEAD) {
                this.head = maskMaterial;
            }
            if (maskMaterial.getFeatureId() == FeatureEnum.CHROMA) {
                this.chroma = maskMaterial;
            }
        }
        // Features other than these five update only current.
        this.current = maskMaterial;
    }
}

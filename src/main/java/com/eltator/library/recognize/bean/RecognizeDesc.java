/*
 * Records segmentation attempts in the order they arrive, each with an input box, an optional
 * output box and an int reason. States are added through the one-argument constructor or
 * recordSegIntermediateState. The summary getters read only the last entry, so the latest attempt
 * decides the reported boxes and result code. When no state has been recorded, both box getters
 * fall back to the full box 0,0,1,1.
 */
package com.eltator.library.recognize.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecognizeDesc implements Serializable {
    private static final long serialVersionUID = 6993192943118483705L;

    public RecognizeDesc() {
    }

    /**
     * Starts the history with one state, so getTriedTimes returns 1 right after this constructor.
     */
    public RecognizeDesc(SegIntermediateState segIntermediateState) {
        segIntermediateStates.add(segIntermediateState);
    }

    public static final class SegIntermediateState implements Serializable {
        public static final SegIntermediateStateCompanion Companion = new SegIntermediateStateCompanion();
        private static final long serialVersionUID = -6794754879256032386L;
        /**
         * The input box is fixed for each attempt, while the output box and reason can still be
         * changed through their setters.
         */
        private final float[] inputBox;
        private float[] outputBBox;
        private int reason;

        public static final class SegIntermediateStateCompanion {
            private SegIntermediateStateCompanion() {
            }

        }

        public SegIntermediateState(float[] inputBox, float[] outputBBox, int reason) {
            this.inputBox = inputBox;
            this.outputBBox = outputBBox;
            this.reason = reason;
        }

        public final float[] getInputBox() {
            return this.inputBox;
        }

        public final float[] getOutputBBox() {
            return this.outputBBox;
        }

        public final int getReason() {
            return this.reason;
        }

        public final void setOutputBBox(float[] outputBBox) {
            this.outputBBox = outputBBox;
        }

        public final void setReason(int reason) {
            this.reason = reason;
        }


        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("[\"inputBox\":");
            String inputBoxString = Arrays.toString(inputBox);
            StringBuilder withInputBox = builder.append(inputBoxString).append(", \"outputBBox\":");
            float[] outputBBox = this.outputBBox;
            // A missing output box prints as null instead of throwing.
            String outputBBoxString = outputBBox == null ? null: Arrays.toString(outputBBox);
            return withInputBox.append(outputBBoxString).append(", \"reason\": \"").append(this.reason).append(']').toString();
        }

    }

    public static final class RecognizeDescCompanion {
        private RecognizeDescCompanion() {
        }

    }
    public static final RecognizeDescCompanion Companion = new RecognizeDescCompanion();
    public static final String FILE_TAIL = ".desc";
    private final List<SegIntermediateState> segIntermediateStates = new ArrayList<>();

    public final float[] getInputBox() {
        // Returns the stored array of the last attempt, so writes to it change that state; with no
        // attempts a new full box 0,0,1,1 is returned.
        return segIntermediateStates.isEmpty () ? new float[]{0.0f, 0.0f, 1.0f, 1.0f} : segIntermediateStates.get(segIntermediateStates.size() - 1).getInputBox();
    }

    public final float[] getOutputBBox() {
        float[] outputBBox= new float[]{0.0f, 0.0f, 1.0f, 1.0f};
        float[] lastOutputBBox;
        // Falls back to the full box both when the list is empty and when the last state has no
        // output box yet; an earlier state's box is never used.
        if (!segIntermediateStates.isEmpty())
        if ((lastOutputBBox = segIntermediateStates.get(segIntermediateStates.size() - 1).getOutputBBox())!=null){
            outputBBox = lastOutputBBox;
        }
        return outputBBox;
    }

    /**
     * Needs at least one recorded state, because an empty list makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    public final int getResultCode() {
        return segIntermediateStates.get(segIntermediateStates.size() - 1).getReason();
    }

    public final List<SegIntermediateState> getSegIntermediateStates() {
        // Returns the live list, so additions made through it count toward getTriedTimes and the
        // last-entry getters.
        return this.segIntermediateStates;
    }

    public final int getTriedTimes() {
        return segIntermediateStates.size();
    }

    public final void recordSegIntermediateState(SegIntermediateState segIntermediateState) {
        this.segIntermediateStates.add(segIntermediateState);
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[\"segIntermediateStates\": \"");
        return builder.append(this.segIntermediateStates).append(']').toString();
    }

}

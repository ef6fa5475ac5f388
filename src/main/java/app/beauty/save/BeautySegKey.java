/*
 * Pairs a recognition request with its detection. Equality and hashing use only the request, so
 * two keys for the same request but with different detections count as equal.
 */
package app.beauty.save;

import app.beauty.mask.detect.SegRequest;

import com.eltator.vanilla.recognize.beauty.reco.bean.BeautyRecoRequest;
import com.eltator.vanilla.recognize.beauty.reco.bean.BeautySegDetection;

public final class BeautySegKey {

    public final BeautyRecoRequest request;
    public final BeautySegDetection detection;

    /**
     * The hash comes from the request alone, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return request.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof BeautySegKey) {
            return request.equals(((BeautySegKey) other).request);
        }
        return false;
    }

    /**
     * The detection is only carried along for the save handler and does not affect key identity.
     */
    public BeautySegKey(BeautyRecoRequest beautySegRequest, BeautySegDetection detection) {
        this.request = beautySegRequest;
        this.detection = detection;
    }
}

// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/** The regions of a mask: each a polygon or curve through points, or an ellipse, and a transform. */
public class NvsMaskRegionInfo {
    private final List<RegionInfo> regions = new ArrayList<>();

    public void addRegionInfo(RegionInfo regionInfo) {
        regions.add(regionInfo);
    }

    public static class RegionInfo {
        private final int type;
        private List<NvsPosition2D> points = new ArrayList<>();
        private Ellipse2D ellipse2D;
        private Transform2D transform2D = new Transform2D();

        public RegionInfo(int type) {
            this.type = type;
        }

        public void setPoints(List<NvsPosition2D> points) {
            this.points = points;
        }

        public List<NvsPosition2D> getPoints() {
            return points;
        }

        public void setEllipse2D(Ellipse2D ellipse2D) {
            this.ellipse2D = ellipse2D;
        }

        public void setTransform2D(Transform2D transform2D) {
            this.transform2D = transform2D;
        }
    }

    public static class Ellipse2D {
        private final NvsPosition2D center;
        private final float a;
        private final float b;
        private final float theta;

        public Ellipse2D(NvsPosition2D center, float a, float b, float theta) {
            this.center = center;
            this.a = a;
            this.b = b;
            this.theta = theta;
        }
    }

    public static class Transform2D {
        private NvsPosition2D anchor = new NvsPosition2D(0, 0);
        private float rotation;

        public void setAnchor(NvsPosition2D anchor) {
            this.anchor = anchor;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }
    }
}

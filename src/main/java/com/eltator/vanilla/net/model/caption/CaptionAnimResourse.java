/*
 * Groups three lists of CaptionBubbleResource named in, cycle and out, reachable both as public
 * fields and through plain getters and setters.
 */
package com.eltator.vanilla.net.model.caption;

import java.util.List;

public class CaptionAnimResourse {
    /**
     * None of the lists is initialised, so each stays null until assigned directly or through its
     * setter.
     */
    public List<CaptionBubbleResource> cycle;
    public List<CaptionBubbleResource> in;
    public List<CaptionBubbleResource> out;

    public List<CaptionBubbleResource> getCycle() {
        return this.cycle;
    }

    public List<CaptionBubbleResource> getIn() {
        return this.in;
    }

    public List<CaptionBubbleResource> getOut() {
        return this.out;
    }

    public void setCycle(List<CaptionBubbleResource> list) {
        this.cycle = list;
    }

    public void setIn(List<CaptionBubbleResource> list) {
        this.in = list;
    }

    public void setOut(List<CaptionBubbleResource> list) {
        this.out = list;
    }
}

/*
 * A plain bean of device names and two capability flags, filled in by the code that builds a model
 * request.
 */
package com.eltator.files.model.request;

/**
 * The device a model is chosen for: its chip and what it can run.
 */
public class DeviceInfo {
    private String cpuName;
    private String hardware;
    private String product;
    /**
     * Flags left unset stay false and names left unset stay null, so a request built without them
     * reports both flags as false.
     */
    private boolean supportCL;
    private boolean supportHiAi;

    public String getCpuName() {
        return cpuName;
    }

    public void setCpuName(String cpuName) {
        this.cpuName = cpuName;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * The boolean getters use the get prefix, so bean introspection still names the properties
     * supportCL and supportHiAi.
     */
    public boolean getSupportCL() {
        return supportCL;
    }

    public void setSupportCL(boolean supportCL) {
        this.supportCL = supportCL;
    }

    public boolean getSupportHiAi() {
        return supportHiAi;
    }

    public void setSupportHiAi(boolean supportHiAi) {
        this.supportHiAi = supportHiAi;
    }
}

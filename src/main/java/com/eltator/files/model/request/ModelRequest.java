package com.eltator.files.model.request;

import java.util.List;

/**
 * Asks the server which models to download: the SDK, the device and the models the client has.
 */
public class ModelRequest {
    private VersaSdkInfo sdkInfo;
    private DeviceInfo deviceInfo;
    private List<ClientModelInfo> clientModelInfo;

    public VersaSdkInfo getSdkInfo() {
        return sdkInfo;
    }

    public void setSdkInfo(VersaSdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public List<ClientModelInfo> getClientModelInfo() {
        return clientModelInfo;
    }

    public void setClientModelInfo(List<ClientModelInfo> clientModelInfo) {
        this.clientModelInfo = clientModelInfo;
    }
}

// Stand-in for the Baidu location SDK's LocationClientOption: the settings LocationClient reads
// (scan span and whether an address is looked up); the others are kept as given.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode;
    String coorType;
    int scanSpan;
    boolean needAddress;
    boolean needDeviceDirect;
    boolean locationNotify;
    boolean ignoreKillProcess;
    boolean openGps;

    public void setLocationMode(LocationMode mode) {
        // Only Hight_Accuracy is declared here; the Baidu SDK's LocationMode also has
        // Battery_Saving and Device_Sensors.
        locationMode = mode;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setNeedDeviceDirect(boolean need) {
        needDeviceDirect = need;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }
}

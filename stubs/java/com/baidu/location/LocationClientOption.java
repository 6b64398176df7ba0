/*
 * Stand-in for the Baidu location SDK's LocationClientOption. The stand-in client reads the
 * scan span (repeat interval) and whether an address (city) is wanted; mode, coordinate type and
 * device direction change nothing, as the device's own location providers are used.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String type) {
    }

    /**
     * Milliseconds between results; below 1000 there is one result per start().
     */
    public void setScanSpan(int millis) {
        scanSpan = millis;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    public void setNeedDeviceDirect(boolean need) {
    }
}

/*
 * Stand-in for the Baidu location SDK (a device service no registry serves): keeps the options the
 * app sets; the client uses the GPS switch and the scan span, the rest only concern Baidu's service.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    /**
     * Span 0 gives continuous updates here; Baidu locates once below 1000 ms.
     */
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disable) {
    }

    public void setPoiNumber(int number) {
    }

    public void setPoiDistance(float distance) {
    }

    public void setPoiExtraInfo(boolean extraInfo) {
    }
}

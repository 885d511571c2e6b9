/*
 * Stand-in for the Baidu location SDK (a device service no registry serves): only the members the
 * app calls. It hands on Android's own location and Geocoder address.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}

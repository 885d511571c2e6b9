/*
 * Stand-in for the Baidu location SDK (a device service no registry serves): a fix with the
 * address parts that Android's Geocoder gave for it.
 */
package com.baidu.location;

import android.location.Address;

/**
 * Unlike the SDK's BDLocation, this one keeps no latitude, longitude or accuracy, only address
 * parts.
 */
public class BDLocation {
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String streetNumber;

    BDLocation(Address address) {
        province = address.getAdminArea();
        city = address.getLocality();
        district = address.getSubLocality();
        street = address.getThoroughfare();
        streetNumber = address.getSubThoroughfare();
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}

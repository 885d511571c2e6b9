/*
 * Robolectric shadow that makes every Geocoder.getFromLocation call, whatever the coordinates or
 * maxResults, return a list holding the one static address; it must be set before the app
 * geocodes, as null gives a list holding null.
 */
package com.lorsabex.silvereasyloan.ui;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;

/** Every Geocoder answers with one address. */
@Implements(Geocoder.class)
public class FixedGeocoder {
    static Address address;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return Collections.singletonList(address);
    }
}

// Stand-in for the Baidu location SDK's BDLocation: a fix with its region, city and district.
package com.baidu.location;

import android.location.Location;

import com.baidu.mapapi.search.sug.Places;

/**
 * The SDK names the place of a fix; here that is the entry of the place list within 30 km, and
 * region code, city and district stay null where none is that near.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final Places.Place place;

    BDLocation(Location fix) {
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        place = Places.nearest(latitude, longitude, 30000);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAdCode() {
        return place == null ? null : place.adCode;
    }

    public String getCity() {
        return place == null ? null : place.city;
    }

    public String getDistrict() {
        return place == null ? null : place.district;
    }
}

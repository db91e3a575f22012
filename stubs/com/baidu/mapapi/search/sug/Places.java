// Stand-in helper for the Baidu map SDK: the small place list (places.txt) its search and location answer from.
package com.baidu.mapapi.search.sug;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
    public static final class Place {
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final String adCode;
        public final LatLng pt;

        Place(String[] f) {
            name = f[0];
            province = f[1];
            city = f[2];
            district = f[3];
            adCode = f[4];
            pt = new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
        }
    }

    private static List<Place> places;

    private Places() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    Places.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        list.add(new Place(line.split("\\|")));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** The listed place nearest to the point within maxMeters, or null. */
    public static Place nearest(double latitude, double longitude, float maxMeters) {
        Place best = null;
        float bestDistance = maxMeters;
        float[] d = new float[1];
        for (Place p : all()) {
            Location.distanceBetween(latitude, longitude, p.pt.latitude, p.pt.longitude, d);
            if (d[0] <= bestDistance) {
                bestDistance = d[0];
                best = p;
            }
        }
        return best;
    }
}

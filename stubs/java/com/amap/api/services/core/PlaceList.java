/* Part of the AMap stand-in (not an AMap class): the small place list that POI search, input
 * tips and the location client's address lookup search. It is read from the file named by the
 * system property "amap.places" (default stubs/amap/places.tsv), one place a line:
 * name, province, city, district, address, latitude, longitude, type, separated by tabs. */
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PlaceList {
    public static class Place {
        public String name, province, city, district, address, type;
        public double latitude, longitude;
    }

    public static List<Place> places;

    public static synchronized List<Place> all() {
        if (places != null) {
            return places;
        }
        List<Place> list = new ArrayList<>();
        String file = System.getProperty("amap.places", "stubs/amap/places.tsv");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#") || line.trim().isEmpty()) {
                    continue;
                }
                String[] fields = line.split("\t");
                if (fields.length < 8) {
                    continue;
                }
                Place p = new Place();
                p.name = fields[0];
                p.province = fields[1];
                p.city = fields[2];
                p.district = fields[3];
                p.address = fields[4];
                p.latitude = Double.parseDouble(fields[5]);
                p.longitude = Double.parseDouble(fields[6]);
                p.type = fields[7];
                list.add(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        places = list;
        return places;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : all()) {
            double d = distance(lat, lng, p.latitude, p.longitude);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /**
     * Places whose name, address or type hold the keyword (all when empty), of the given type
     * (any when empty), within radius metres of the centre when one is given, nearest first.
     */
    public static List<Place> search(String keyword, String type, LatLonPoint center, int radius) {
        List<Place> found = new ArrayList<>();
        for (Place p : all()) {
            if (keyword != null && !keyword.isEmpty() && !p.name.contains(keyword) && !p.address.contains(keyword) && !p.type.contains(keyword)) {
                continue;
            }
            if (type != null && !type.isEmpty() && !p.type.contains(type)) {
                continue;
            }
            if (center != null && radius > 0 && distance(center.getLatitude(), center.getLongitude(), p.latitude, p.longitude) > radius) {
                continue;
            }
            found.add(p);
        }
        if (center != null) {
            found.sort((a, b) -> Double.compare(distance(center.getLatitude(), center.getLongitude(), a.latitude, a.longitude),
                    distance(center.getLatitude(), center.getLongitude(), b.latitude, b.longitude)));
        }
        return found;
    }
}

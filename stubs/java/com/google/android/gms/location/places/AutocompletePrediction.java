// Stand-in for Play services' AutocompletePrediction: one suggested place.
package com.google.android.gms.location.places;

public class AutocompletePrediction {
    private final String placeId;

    AutocompletePrediction(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceId() {
        return placeId;
    }
}

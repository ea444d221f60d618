// Stand-in for Play services' PlaceBufferResponse: the places of one getPlaceById call, in the
// order of the ids.
package com.google.android.gms.location.places;

import java.util.Iterator;
import java.util.List;

public class PlaceBufferResponse implements Iterable<Place> {
    private final List<Place> places;

    PlaceBufferResponse(List<Place> places) {
        this.places = places;
    }

    @Override
    public Iterator<Place> iterator() {
        return places.iterator();
    }
}

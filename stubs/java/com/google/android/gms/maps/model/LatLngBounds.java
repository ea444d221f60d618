// Stand-in for Play services' LatLngBounds: only the type; the app passes null as the
// autocomplete bounds.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
}

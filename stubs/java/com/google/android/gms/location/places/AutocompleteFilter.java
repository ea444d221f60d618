// Stand-in for Play services' AutocompleteFilter: only the type; the app passes null as the
// autocomplete filter.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
}

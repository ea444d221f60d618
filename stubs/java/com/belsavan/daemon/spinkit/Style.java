// Stand-in for Android-SpinKit's Style: the spinner kinds SpinKitFactory takes. The app picks
// CIRCLE with Style.values()[7]; SpinKitFactory shows one plain dot for every kind.
package com.belsavan.daemon.spinkit;

public enum Style {
    ROTATING_PLANE,
    DOUBLE_BOUNCE,
    WAVE,
    WANDERING_CUBES,
    PULSE,
    CHASING_DOTS,
    THREE_BOUNCE,
    CIRCLE
}

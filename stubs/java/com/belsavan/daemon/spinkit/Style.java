// Stand-in for Android-SpinKit's Style: the spinner kinds that SpinKitFactory draws. CIRCLE (index
// 7, which the app picks with Style.values()[7]) is a ring of dots; the other kinds share one
// pulsing dot.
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

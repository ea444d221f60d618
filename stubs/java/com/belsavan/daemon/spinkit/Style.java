// Stand-in for Android-SpinKit's Style: the spinner kind SpinKitFactory takes. The app picks
// CIRCLE; SpinKitFactory shows one plain dot for every kind.
package com.belsavan.daemon.spinkit;

public enum Style {
    CIRCLE
}

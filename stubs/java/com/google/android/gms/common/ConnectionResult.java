// Stand-in for Play services' ConnectionResult: only the code for "available".
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}

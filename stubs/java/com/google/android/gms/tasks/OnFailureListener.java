// Stand-in for Play services' OnFailureListener: called on the main thread when a Task fails.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

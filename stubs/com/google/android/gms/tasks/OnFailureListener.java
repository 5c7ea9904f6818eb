// Stand-in for Play services' OnFailureListener: given a failed Task's exception.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

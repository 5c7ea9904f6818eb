// Stand-in for Play services' ApiException: a checked failure of a Play services call.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    /**
     * Takes a message; the real one takes a Status.
     */
    public ApiException(String message) {
        super(message);
    }
}

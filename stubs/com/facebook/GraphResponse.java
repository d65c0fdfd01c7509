// Stand-in for the Facebook SDK's GraphResponse: Facebook's Graph API can't be had here.
package com.facebook;

public class GraphResponse {
    private final String error;

    public GraphResponse(String error) {
        this.error = error;
    }

    /** The error message, or null when the request succeeded. */
    public String getError() {
        // A message string here, where the SDK gives a FacebookRequestError.
        return error;
    }
}

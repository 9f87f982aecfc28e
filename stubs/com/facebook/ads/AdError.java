// Stand-in for the Facebook Audience Network SDK, which no registry serves here: it serves no ad.
package com.facebook.ads;

public class AdError {

    /** What a load reports when there is no ad to show. */
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

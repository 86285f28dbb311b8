/*
 * Stand-in for the ads library's request (not served by Maven Central): it carries nothing, as
 * the stand-in ads never load.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

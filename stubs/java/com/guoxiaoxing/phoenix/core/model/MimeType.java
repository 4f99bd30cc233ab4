// Replacement for the Phoenix media picker's MimeType (library not served): the media kinds a picked file can be.
package com.guoxiaoxing.phoenix.core.model;

public final class MimeType {

    /**
     * Only the image kind exists here; the library also has ofVideo() and ofAudio().
     */
    private static final int IMAGE = 1;

    private MimeType() {
    }

    public static int ofImage() {
        return IMAGE;
    }
}

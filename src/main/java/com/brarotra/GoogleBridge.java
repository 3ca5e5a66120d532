package com.brarotra;

/**
 * The install channel that GoogleReferReceiver parses, kept for the game's scripts.
 */
public class GoogleBridge {
    private static String referSource;

    private GoogleBridge() {}

    public static void setReferSource(String source) {
        referSource = source;
    }

    public static String getReferSource() {
        return referSource;
    }
}

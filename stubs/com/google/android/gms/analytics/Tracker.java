/*
 * Stand-in for Google Analytics' Tracker, an outside analytics service that is not rebuilt here:
 * it takes the screen name and the hits, and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}

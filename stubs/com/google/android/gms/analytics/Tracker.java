package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics client, a tracking service that is not rebuilt: each hit, with the
 * screen name set last, goes to the log under the tag "Tracker".
 */
public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("screen", screenName);
        Log.i("Tracker", hit.toString());
    }
}

/* Stand-in for a loaded AppLovin ad: a number of its own. */
package com.applovin.sdk;

public class AppLovinAd {

    private static long lastId = 0;

    private final long id = ++lastId;

    public long getAdIdNumber() {
        return id;
    }
}

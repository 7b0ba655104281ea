/* Stand-in for the AppLovin SDK's settings: it keeps what is set. */
package com.applovin.sdk;

public class AppLovinSdkSettings {

    public boolean verboseLogging;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}

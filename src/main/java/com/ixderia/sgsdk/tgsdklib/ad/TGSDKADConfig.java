package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * One ad request: its type, the scene it is shown in and, for banners, the refresh interval in
 * seconds.
 */
public class TGSDKADConfig {

    public TGAdType type;
    public String scene;
    /**
     * Seconds between banner refreshes; it stays 0 unless the caller sets it.
     */
    public int bannerInterval;
}

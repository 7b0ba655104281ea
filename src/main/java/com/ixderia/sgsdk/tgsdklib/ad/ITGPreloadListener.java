/*
 * Load callbacks from preload, split into video loads and CP loads.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGPreloadListener {

    void onVideoADLoaded(String name);

    void onCPADLoaded(String name);
}

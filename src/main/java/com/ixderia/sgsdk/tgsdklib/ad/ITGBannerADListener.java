/*
 * Banner callbacks, each carrying the scene from the request's config and the network name.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGBannerADListener {

    void onBannerLoaded(String scene, String name);

    void onBannerFailed(String scene, String name, String error);

    void onBannerClick(String scene, String name);

    void onBannerClose(String scene, String name);
}

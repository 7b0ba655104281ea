/*
 * Supplies the adapter version string that preload passes to AdColony as the app version.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADAdcolonyVersion implements ITGSDKAD {
	/* (non-Javadoc)
	 * @see com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD#version()
	 */
	@Override
	public String version() {
		return "1.8.2";
	}
}

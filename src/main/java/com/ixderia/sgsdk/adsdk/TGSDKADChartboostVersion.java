/*
 * Base for the Chartboost adapter: a Chartboost delegate implementing the host ad interface and
 * reporting a fixed version.
 */
package com.ixderia.sgsdk.adsdk;

import com.chartboost.sdk.ChartboostDelegate;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADChartboostVersion extends ChartboostDelegate implements ITGSDKAD
{
	@Override
    public String version()
    {
    	return "1.8.2";
    }
}

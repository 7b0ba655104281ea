/*
 * The ad kinds a request can carry; AdsExample iterates them in order.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public enum TGAdType {
    TGAdType3rdAward,
    TGAdType3rdVideo,
    TGAdType3rdCP,
    TGAdType3rdPop,
    TGAdType3rdBanner
}
